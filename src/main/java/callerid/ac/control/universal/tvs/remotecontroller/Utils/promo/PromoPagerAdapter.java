/*
 * Supplies four promo pages to a ViewPager; each page is a fragment that shows the
 * AdConfig.adModels entry at the same index as its position.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils.promo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PromoPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fixed at 4 to match the cases in getItem; it does not follow the size of adModels.
     */
    private static int pageCount = 4;

    public PromoPagerAdapter(
            FragmentManager mgr) {
        super(mgr);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int pos) {

        switch (pos) {

            case 0:
                return
                        new FeaturedAppFirstFragment();
            case 1:
                return new FeaturedAppSecondFragment();
            case 2:
                return new FeaturedAppThirdFragment();
            case 3:
                return new FeaturedAppFourthFragment();
            // Any other position falls back to the first page, so a larger pageCount would repeat
            // that page.
            default:
                return new FeaturedAppFirstFragment();
        }

    }

    @Override
    public CharSequence getPageTitle(int pos) {
        // With four pages, the titles run from "Page 0" to "Page 3".
        return "Page " + pos;
    }
}
