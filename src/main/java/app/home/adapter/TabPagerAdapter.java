package app.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import c.l.a.n;

import java.util.List;

/**
 * Pages come from fragments and titles by the same index, so both lists must line up.
 */
public class TabPagerAdapter extends n {
    public List<Fragment> fragments;
    public List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment u(int position) {
        return fragments.get(position);
    }

    @Override
    public int e() {
        // Page count follows fragments alone; titles must be at least as long or g throws for the
        // last pages.
        return fragments.size();
    }

    @Override
    public CharSequence g(int position) {
        return titles.get(position);
    }
}
