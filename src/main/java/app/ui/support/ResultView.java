package app.ui.support;

import com.belvonix.cloudpc.view.base.BaseView;
import com.belvonix.cloudpc.view.base.Presenter;
import org.jetbrains.annotations.NotNull;

public interface ResultView extends Presenter<BaseView> {
  void dismiss();
  
  /**
   * All three arguments are annotated non-null.
   */
  void showMessage(@NotNull String paramString1, @NotNull String paramString2, @NotNull String paramString3);
}
