/*
 * Acts as the container for one tab, keeping a child fragment stack that moves from year to month
 * to day views of profit. getInstance packs the total and the type into arguments, onCreate
 * unpacks them, and onViewCreated installs the year view as the root without a back stack entry.
 * The add...ToStack methods replace the child with a fade and record a back stack entry, which the
 * host activity pops on back. getSlot reports which level is showing, with its year and month.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.time;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.TimeProfit;
import com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.time.ShareProfitQueryTimeActivity.Slot;

import static com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.time.ShareProfitQueryTimeActivity.Slot.TYPE_DAY;
import static com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.time.ShareProfitQueryTimeActivity.Slot.TYPE_MONTH;
import static com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.time.ShareProfitQueryTimeActivity.Slot.TYPE_YEAR;

public class TimeTotalProfitFragment extends Fragment {
    private Activity mActivity;
    private FragmentManager mFm;
    private String mTotalProfit;
    private String mHeaderProfit;
    private String mType;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        mActivity = (Activity) context;
    }

    public static TimeTotalProfitFragment getInstance(String totalProfit, String type) {
        TimeTotalProfitFragment fragment = new TimeTotalProfitFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("total_profit", totalProfit);
        mBundle.putString("type", type);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mType = mBundle.getString("type");
            // Only "generalTotal" and "general" store the total; any other type leaves both profit
            // fields null.
            switch (mType) {
                case "generalTotal":
                    mTotalProfit = mBundle.getString("total_profit");
                    break;

                case "general":
                    mHeaderProfit = mBundle.getString("total_profit");
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_total, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mFm is set here, so the add...ToStack methods work only after the view has been created.
        mFm = getChildFragmentManager();
        FragmentTransaction transaction = mFm.beginTransaction();
        YearTotalProfitFragment fragment = null;
        switch (mType) {
            case "generalTotal":
                fragment = YearTotalProfitFragment.getInstance(mTotalProfit, "generalTotal");
                break;

            case "general":
                fragment = YearTotalProfitFragment.getInstance(mHeaderProfit, "general");
                break;
        }

        // There is no addToBackStack here, so the year view sits at the bottom of the stack and
        // back from it goes to the activity.
        transaction.replace(R.id.time_profit_container, fragment).commit();
    }

    /**
     * Replaces the shown child with a fresh year view for this tab's type and keeps the previous
     * child on the back stack.
     */
    public void addYearFragmentToStack() {
        YearTotalProfitFragment fragment = null;
        switch (mType) {
            case "generalTotal":
                fragment = YearTotalProfitFragment.getInstance(mTotalProfit, "generalTotal");
                break;

            case "general":
                fragment = YearTotalProfitFragment.getInstance(mHeaderProfit, "general");
                break;
        }
        mFm.beginTransaction().replace(R.id.time_profit_container, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null)
                .commit();
    }

    /**
     * Opens the month level for the chosen year; back returns to the view it replaced.
     */
    public void addMonthFragmentToStack(TimeProfit mYearProfit, String mYear) {
        mFm.beginTransaction().replace(R.id.time_profit_container, MonthTotalProfitFragment.getInstance(mYearProfit, mYear))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null)
                .commit();
    }

    /**
     * Opens the day level for the given year and month; each call adds one more back stack entry.
     */
    public void addDayFragmentToStack(String mYear, String mMonth, TimeProfit daylyProfit) {
        mFm.beginTransaction().replace(R.id.time_profit_container, DayTotalProfitFragment.getInstance(mYear, mMonth, daylyProfit))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null)
                .commit();
    }

    /**
     * Adds nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Every fragment in the container must implement IGetDate, because it is cast before the type
     * checks. The pair's first value is used as the year and the second as the month.
     */
    public Slot getSlot() {
        Fragment f = getChildFragmentManager().findFragmentById(R.id.time_profit_container);
        Pair<Integer, Integer> date = ((IGetDate) f).getDate();
        Slot slot = null;
        if (f instanceof YearTotalProfitFragment) {
            // Example: a year view gives Slot(TYPE_YEAR, -1, -1), a month view with date (Y, M)
            // gives Slot(TYPE_MONTH, Y, -1), and a day view gives Slot(TYPE_DAY, Y, M).
            slot = new Slot(TYPE_YEAR, -1, -1);
        } else if (f instanceof MonthTotalProfitFragment) {
            slot = new Slot(TYPE_MONTH, date.first, -1);
        } else if (f instanceof DayTotalProfitFragment) {
            slot = new Slot(TYPE_DAY, date.first, date.second);
        }
        return slot;
    }


    /**
     * Implemented by the child period fragments so that getSlot can read their year and month as a
     * pair.
     */
    public interface IGetDate {
        Pair<Integer, Integer> getDate();
    }
}
