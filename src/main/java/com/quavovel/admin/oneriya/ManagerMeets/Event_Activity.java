/*
 * Hosts the agenda screen: a toolbar with an up button, a ViewPager holding four day pages, and a
 * TabLayout whose tabs come from the pager's page titles. The progress dialog is opened before the
 * pager is set up, so it is already showing when the day pages start loading.
 */
package com.quavovel.admin.oneriya.ManagerMeets;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.quavovel.admin.oneriya.ConnectionDetector;
import com.quavovel.admin.oneriya.R;

/**
 * {Agenda: one tab per day of the meet, each page being a Day fragment}
 */
public class Event_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, for example when the layout's toolbar is not set,
        // so each action bar call is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Agenda");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The Day fragments fetch only when online, and Day1/Day2 close this dialog on their
        // first answer.
        if (ConnectionDetector.isConnectingToInternet(Event_Activity.this)) {
            Common_Utility.showProgressDialog(Event_Activity.this);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter keeps the fragments it has created, so getItem runs at most once
        // per page while the adapter lives.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new Day1();
                    case 1:
                        return new Day2();
                    case 2:
                        return new Day3();
                    // Reached only for position 3, because getCount returns 4; any larger position
                    // would also get a Day4.
                    default:
                        return new Day4();
                }
            }

            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Positions are zero-based, so position 0 gives "Day 1" and position 3 gives "Day
                // 4".
                return "Day " + (position + 1);
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Builds one tab per adapter page and keeps the tab selection and the pager in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item is still passed on to super afterwards.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }
}
