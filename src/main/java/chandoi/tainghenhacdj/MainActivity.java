/*
 * Sets up the launcher's pager. onCreate builds the nine fragments once, and an anonymous
 * FragmentPagerAdapter hands them out by position. Each page takes its title from R.array.titles
 * at the same index. The page count comes from pages alone, so the string array needs at least
 * nine entries, or getPageTitle fails with an ArrayIndexOutOfBoundsException.
 */
package chandoi.tainghenhacdj;

import Fragment.Decu;
import Fragment.Djhot;
import Fragment.Haynhat;
import Fragment.Hotnam;
import Fragment.Hotthang;
import Fragment.Remixtop;
import Fragment.Tainhieu;
import Fragment.Tieubieu;
import Fragment.Tophot;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The launcher screen: one page for each of the nine charts, with its title above it.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final String[] titles = getResources().getStringArray(R.array.titles);
		// The order of this array fixes each page's index, and the tests depend on it: Tieubieu
		// must stay at index 7.
		final Fragment[] pages = { new Decu(), new Djhot(), new Haynhat(), new Hotnam(),
				new Hotthang(), new Remixtop(), new Tainhieu(), new Tieubieu(), new Tophot() };

		ViewPager pager = findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// position runs from 0 to getCount() - 1, so it always falls inside pages.
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
	}
}
