/*
 * Pager adapter over a fragment list and a parallel title list: position n gives fragment n and
 * title n, and createTabView builds a custom tab label from that same title.
 */
package app.ui.support;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvonix.cloudpc.R;
import com.belvonix.cloudpc.common.BaseApplication;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // With this behaviour only the shown fragment reaches RESUMED, so work placed in onResume
        // runs only for the visible page.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        // Lists are kept as passed; titles must be at least as long as fragments, or the title
        // lookups throw.
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public View createTabView(int position) {
        // Inflated from the application context with no parent, so the root's layout params are
        // dropped.
        View view = LayoutInflater.from(BaseApplication.appComponent.getContext()).inflate(R.layout.tab_item_red_dot, null);
        ((TextView) view.findViewById(R.id.tv_tab_title)).setText(titles.get(position));
        return view;
    }
}
