package com.melretro.cstone.yicaisg.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * 切换Fragment: fragments are tagged with their class's simple name.
 */
public class FragmentManagerUtils {

    private static FragmentManagerUtils instance;

    public static synchronized FragmentManagerUtils getInstance() {
        if (instance == null) {
            instance = new FragmentManagerUtils();
        }
        return instance;
    }

    /**
     * Hides the fragment of class from, then shows the one of class to, adding a new one into
     * containerId when there is none yet.
     */
    public void switchFragment(Activity activity, int containerId, Class from, Class to) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fromFragment = fm.findFragmentByTag(from.getSimpleName());
        if (fromFragment != null) {
            ft.hide(fromFragment);
        }
        Fragment toFragment = fm.findFragmentByTag(to.getSimpleName());
        if (toFragment != null) {
            ft.show(toFragment);
        } else {
            try {
                ft.add(containerId, (Fragment) to.newInstance(), to.getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ft.commit();
    }
}
