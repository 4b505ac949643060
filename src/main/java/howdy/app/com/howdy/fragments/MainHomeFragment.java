/*
 * Hosts the pages of one bottom tab. onCreateView reads the int "message" from the arguments, or
 * uses 0 when there are none, and builds a HomePagerAdapter for it on the child fragment manager.
 * It then binds the TabLayout to the ViewPager, so the tab strip takes its tabs and titles from
 * the adapter. The adapter decides the page count, the fragment at each position and each title,
 * and it decides all three from that one message value.
 */
package howdy.app.com.howdy.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.autoplay_video_exoplayer.TubeVideoFragment;

/**
 * The page of one bottom tab of MainActivity. The "message" argument picks the tab: 0 feeds (the
 * feed and the video feed), 1 events, 2 groups, 3 classes (explore / invited / admin). Its pages
 * are shown in a TabLayout over a ViewPager.
 */
public class MainHomeFragment extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_home, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // A missing bundle and a missing key both give 0, which is the feeds tab.
        int message = getArguments() != null ? getArguments().getInt("message", 0) : 0;
        // With the child fragment manager, the page fragments belong to this fragment and are kept
        // and torn down with it.
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), message));
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    static class HomePagerAdapter extends FragmentPagerAdapter {
        /**
         * This is fixed at construction, so showing another tab's pages needs a new adapter.
         */
        private final int message;

        HomePagerAdapter(FragmentManager fm, int message) {
            super(fm);
            this.message = message;
        }

        @Override
        public Fragment getItem(int position) {
            // Values other than 1, 2 and 3 fall to the default feeds pages, so position 0 gives
            // the feed and any later position gives the video feed.
            switch (message) {
                case 1:
                    return position == 0 ? new EventExploreFragment() : new EventInvitedFragment();
                case 2:
                    return position == 0 ? new GroupExploreFragment() : position == 1 ? new GroupInvitedFragment() : new GroupAdminFragment();
                case 3:
                    return position == 0 ? new ClassExploreFragment() : position == 1 ? new ClassInvitedFragment() : new ClassAdminFragment();
                default:
                    return position == 0 ? new SocialFeedsFragment() : new TubeVideoFragment();
            }
        }

        @Override
        public int getCount() {
            // This must agree with getItem. Only groups and classes have a third position, and it
            // is the Admin page; every other value gets two pages.
            return message == 2 || message == 3 ? 3 : 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (message == 0) {
                return position == 0 ? "Feeds" : "Videos";
            }
            // "Admin" is reached only at position 2, which getCount allows only when message is 2
            // or 3.
            return position == 0 ? "Explore" : position == 1 ? "Invited" : "Admin";
        }
    }
}
