/*
 * Declares one inject overload for each of five fragment classes. Java picks the overload from the
 * argument's static type, so the caller must pass the concrete fragment class.
 */
package app.ui.support;

import com.belvonix.cloudpc.view.fragment.ConsumerOrderFragment;
import com.belvonix.cloudpc.view.fragment.HomeFragment;
import com.belvonix.cloudpc.view.fragment.MineFragment;
import com.belvonix.cloudpc.view.fragment.OtherOrderFragment;
import com.belvonix.cloudpc.view.fragment.RechargeOrderFragment;

/**
 * Hands each fragment its presenter (implemented by DaggerFragmentComponent).
 */
public interface FragmentComponent {
    void inject(HomeFragment fragment);

    void inject(MineFragment fragment);

    void inject(ConsumerOrderFragment fragment);

    void inject(RechargeOrderFragment fragment);

    void inject(OtherOrderFragment fragment);
}
