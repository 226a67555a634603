/*
 * Serves a caller-supplied list of fragments to a ViewPager2, one page for each element, and takes
 * the page count from the list's size.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class FragmentPagerAdapter extends FragmentStateAdapter {

        public final List<Fragment> fragments;

        public FragmentPagerAdapter(FragmentActivity fa, List<Fragment> fragments) {
            super(fa);
            // The list is stored by reference, not copied, so later changes to it change what the
            // pager shows.
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Position runs from 0 to size minus 1, matching getItemCount.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
