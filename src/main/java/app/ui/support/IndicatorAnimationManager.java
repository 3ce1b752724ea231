/*
 * Builds and drives the animation for a page indicator, chosen by the animation type in its
 * options. play and reset record whether an animation is in progress and at what progress, then
 * updateAnimation dispatches on the type to one start method. That method reads colors, sizes,
 * positions and duration from the options, configures the matching animation from the
 * AnimationListener factory, and either seeks it to the stored progress or starts it fresh. The
 * last configured animation is kept so that stop can act on it. Options are read again on every
 * call, so changes take effect on the next play or reset.
 */
package app.ui.support;

import com.rd.animation.type.BaseAnimation;
import com.rd.animation.type.ColorAnimation;
import com.rd.animation.type.DropAnimation;
import com.rd.animation.type.FillAnimation;
import com.rd.animation.type.ScaleAnimation;
import com.rd.animation.type.ScaleDownAnimation;
import com.rd.animation.type.SlideAnimation;
import com.rd.animation.type.SwapAnimation;
import com.rd.animation.type.ThinWormAnimation;
import com.rd.animation.type.WormAnimation;
import com.rd.draw.data.Indicator;
import com.rd.draw.data.Orientation;

public class IndicatorAnimationManager {
  /**
   * Holds the last animation configured; it stays null until a type other than NONE is played or
   * reset, and the NONE case leaves the previous one in place.
   */
  private BaseAnimation animation;

  /**
   * Factory for the animation objects, built around the same callback that is stored in listener.
   */
  private AnimationListener animationFactory;

  /**
   * Decides in every start method between seeking to progress and calling b().
   */
  private boolean animating;

  private AnimationListener.Callback listener;

  private Indicator indicatorOptions;

  /**
   * Used only while animating is true; reset puts it back to 0.
   */
  private float progress;

  public IndicatorAnimationManager(Indicator indicatorOptions, AnimationListener.Callback callback) {
    this.animationFactory = new AnimationListener(callback);
    this.listener = callback;
    this.indicatorOptions = indicatorOptions;
  }

  /**
   * Called from both play and reset, so each call re-reads all options and reconfigures the
   * animation.
   */
  private void updateAnimation() {
    switch (this.indicatorOptions.a_8()) {
      case NONE:
        // The callback receives null instead of an animated value, and the stored animation is not
        // replaced.
        this.listener.onValueUpdated(null);
        break;

      case COLOR:
        startColorAnimation();
        break;

      case SCALE:
        startScaleAnimation();
        break;

      case WORM:
        startWormAnimation();
        break;

      case FILL:
        startFillAnimation();
        break;

      case SCALE_DOWN:
        startScaleDownAnimation();
        break;

      case SLIDE:
        startSlideAnimation();
        break;

      case THIN_WORM:
        startThinWormAnimation();
        break;

      case DROP:
        startDropAnimation();
        break;

      case SWAP:
        startSwapAnimation();
        break;

      default:
        break;
    }
  }

  //切换动画 - 颜色
  private void startColorAnimation() {
    //选中的颜色
    int colorSelect = indicatorOptions.j();
    //未选中的颜色
    int colorUnselect = indicatorOptions.n();
    //动画持续时间
    long duration = indicatorOptions.a_5();
    //动画启动类赋值给colorAnimation
    ColorAnimation colorAnimation = animationFactory.color();
    //将设置动画属性给启动动画类
    colorAnimation.a(colorUnselect, colorSelect);
    //将动画时间设置给动画启动类
    colorAnimation.a(duration);

    //如果执行动画
    if (animating) {
      //colorAnimation 设置当前动画进度
      colorAnimation.a(progress);

    } else {
      //否则启动动画
      colorAnimation.b();
    }
    //动画启动类赋值给 当前动画类
    animation = colorAnimation;
  }

  //切换动画 - 掉落
  private void startDropAnimation() {
    // Every positional animation picks its two indices the same way: depending on the options
    // flag, the pair is (k, l) or (c_3, k), so k is the selected index in one branch and the
    // reverse index in the other.
    int positionSelect;
    int positionReverse;
    if (indicatorOptions.d_3()) {
      positionSelect = indicatorOptions.k();

    } else {
      positionSelect = indicatorOptions.c_3();
    }

    if (indicatorOptions.d_3()) {
      positionReverse = indicatorOptions.l();

    } else {
      positionReverse = indicatorOptions.k();
    }

    // Both indices are converted to coordinates through CoordinateUtils before they reach the
    // animation.
    positionSelect = CoordinateUtils.getCoordinate(indicatorOptions, positionSelect);
    positionReverse = CoordinateUtils.getCoordinate(indicatorOptions, positionReverse);

    int widthIndicator = indicatorOptions.h();
    int heightIndicator = indicatorOptions.f();
    // The size along the layout axis is the width for horizontal indicators and the height
    // otherwise.
    int selectedSize = (indicatorOptions.a_7() == Orientation.HORIZONTAL) ? widthIndicator : heightIndicator;

    int unselectedSize = indicatorOptions.i();
    // Example: unselectedSize 6 and selectedSize 20 give dotHeight 38 and dotWidth 26.
    int dotHeight = unselectedSize * 3 + selectedSize;
    int dotWidth = unselectedSize + selectedSize;
    long duration = indicatorOptions.a_5();

    DropAnimation dropAnimation = animationFactory.drop();
    dropAnimation.a_7(duration);

    dropAnimation
        .a(positionSelect, positionReverse, dotHeight, dotWidth, unselectedSize);

    if (animating) {
      dropAnimation.a(progress);

    } else {
      dropAnimation.b();
    }
    animation = dropAnimation;
  }

  //切换动画 - 填充
  private void startFillAnimation() {
    //选择器的颜色
    int colorSelect = indicatorOptions.j();
    //非选择器颜色
    int colorUnselect = indicatorOptions.n();
    // The fill and scale animations take as a radius the same option value that the drop animation
    // uses as unselectedSize and the worm animations use as rectHeight.
    int radiusIndicator = indicatorOptions.i();
    int strokeWidth = indicatorOptions.m();
    long animationDuration = indicatorOptions.a_5();

    FillAnimation fillAnimation = animationFactory.fill();
    fillAnimation
        .a(colorUnselect, colorSelect, radiusIndicator, strokeWidth);
    fillAnimation.a(animationDuration);

    if (animating) {
      fillAnimation.a(progress);

    } else {
      fillAnimation.b();
    }
    animation = fillAnimation;
  }

  //缩放动画启动 - 画的圆变大和缩小的动画
  private void startScaleAnimation() {

    //选择器的颜色
    int colorSelect = indicatorOptions.j();
    //非选择器颜色
    int colorUnselect = indicatorOptions.n();
    int radiusIndicator = indicatorOptions.i();
    // The scale factor is passed with the radius; the scale-down variant below takes identical
    // inputs and differs only in the animation class.
    float scaleFactor = indicatorOptions.a();
    long animationDuration = indicatorOptions.a_5();

    ScaleAnimation scaleAnimation = animationFactory.scale();
    scaleAnimation
        .a(colorUnselect, colorSelect, radiusIndicator, scaleFactor);

    //动画的时间
    scaleAnimation.a(animationDuration);

    //如果动画中
    if (animating) {
      //设置进度
      scaleAnimation.a(progress);
    } else {
      scaleAnimation.b();
    }
    //将切换动画赋值给当前动画
    animation = scaleAnimation;
  }

  //切换动画-缩小
  private void startScaleDownAnimation() {
    int colorSelect = indicatorOptions.j();
    int colorUnselect = indicatorOptions.n();
    int radiusIndicator = indicatorOptions.i();
    float scaleFactor = indicatorOptions.a();
    long animationDuration = indicatorOptions.a_5();

    ScaleDownAnimation scaleDownAnimation = animationFactory.scaleDown();
    scaleDownAnimation
        .a(colorUnselect, colorSelect, radiusIndicator, scaleFactor);
    scaleDownAnimation.a(animationDuration);

    if (animating) {
      scaleDownAnimation.a(progress);
    } else {
      scaleDownAnimation.b();
    }
    animation = scaleDownAnimation;
  }

  //开始滑动动画
  private void startSlideAnimation() {

    int positionSelect;
    int positionReverse;

    if (indicatorOptions.d_3()) {
      positionSelect = indicatorOptions.k();
    } else {
      positionSelect = indicatorOptions.c_3();
    }

    if (indicatorOptions.d_3()) {
      positionReverse = indicatorOptions.l();
    } else {
      positionReverse = indicatorOptions.k();
    }
    //已选
    positionSelect = CoordinateUtils.getCoordinate(indicatorOptions, positionSelect);
    //非已选
    positionReverse = CoordinateUtils.getCoordinate(indicatorOptions, positionReverse);
    long animationDuration = indicatorOptions.a_5();

    SlideAnimation slideAnimation = animationFactory.slide();
    // Slide and swap receive only the two coordinates and the duration, with no colors or sizes.
    slideAnimation
        .a(positionSelect, positionReverse);
    slideAnimation.a(animationDuration);

    if (animating) {
      slideAnimation.a(progress);
    } else {
      slideAnimation.b();
    }
    animation = slideAnimation;
  }

  //开始切换动画 - 已选下标和未选下标切换
  private void startSwapAnimation() {
    int positionSelect;
    int positionReverse;

    if (indicatorOptions.d_3()) {
      positionSelect = indicatorOptions.k();
    } else {
      positionSelect = indicatorOptions.c_3();
    }

    if (indicatorOptions.d_3()) {
      positionReverse = indicatorOptions.l();
    } else {
      positionReverse = indicatorOptions.k();
    }

    positionSelect = CoordinateUtils.getCoordinate(indicatorOptions, positionSelect);
    positionReverse = CoordinateUtils.getCoordinate(indicatorOptions, positionReverse);
    long animationDuration = indicatorOptions.a_5();

    SwapAnimation swapAnimation = animationFactory.swap();
    swapAnimation
        .a(positionSelect, positionReverse);
    swapAnimation.a(animationDuration);

    if (animating) {
      swapAnimation.a(progress);
    } else {
      swapAnimation.b();
    }
    animation = swapAnimation;
  }

  //开始苗条蠕虫动画
  private void startThinWormAnimation() {
    int positionSelect;
    int positionReverse;

    if (indicatorOptions.d_3()) {
      positionSelect = indicatorOptions.k();
    } else {
      positionSelect = indicatorOptions.c_3();
    }

    if (indicatorOptions.d_3()) {
      positionReverse = indicatorOptions.l();
    } else {
      positionReverse = indicatorOptions.k();
    }

    //按下标比较，不按坐标
    boolean isRightSide = (positionReverse > positionSelect);
    // isRightSide is fixed before the conversion; for example, selected index 1 and reverse index
    // 3 give true.
    positionSelect = CoordinateUtils.getCoordinate(indicatorOptions, positionSelect);
    positionReverse = CoordinateUtils.getCoordinate(indicatorOptions, positionReverse);
    int rectHeight = indicatorOptions.i();
    long animationDuration = indicatorOptions.a_5();

    ThinWormAnimation thinWormAnimation = animationFactory.thinWorm();
    thinWormAnimation
        .a_7(positionSelect, positionReverse, rectHeight, isRightSide);
    thinWormAnimation.a_6(animationDuration);

    if (animating) {
      thinWormAnimation.a(progress);
    } else {
      thinWormAnimation.b();
    }
    animation = thinWormAnimation;
  }

  //开始蠕虫动画
  private void startWormAnimation() {
    int positionSelect;
    int positionReverse;
    if (indicatorOptions.d_3()) {
      positionSelect = indicatorOptions.k();
    } else {
      positionSelect = indicatorOptions.c_3();
    }

    if (indicatorOptions.d_3()) {
      positionReverse = indicatorOptions.l();
    } else {
      positionReverse = indicatorOptions.k();
    }

    //按下标比较，不按坐标
    boolean isRightSide = (positionReverse > positionSelect);
    positionSelect = CoordinateUtils.getCoordinate(indicatorOptions, positionSelect);
    positionReverse = CoordinateUtils.getCoordinate(indicatorOptions, positionReverse);
    int rectHeight = indicatorOptions.i();
    long animationDuration = indicatorOptions.a_5();

    WormAnimation wormAnimation = animationFactory.worm();
    wormAnimation
        .a_7(positionSelect, positionReverse, rectHeight, isRightSide);
    wormAnimation
        .a_6(animationDuration);

    if (animating) {
      wormAnimation.a(progress);
    } else {
      wormAnimation.b();
    }
    animation = wormAnimation;
  }

  //开始动画
  public void play(float progress) {
    animating = true;
    this.progress = progress;
    updateAnimation();
  }

  //停止动画
  public void stop() {
    if (animation != null) {
      animation.a();
    }
  }

  //重置动画
  public void reset() {
    animating = false;
    progress = 0.0F;
    updateAnimation();
  }

}
