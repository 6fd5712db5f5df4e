/*
 * Keeps a static map from fragment keys to fragment classes, so a fragment can be passed around as
 * a string and turned back into its class. The static block registers known classes.
 * getFramentExtraName gives the key for a class and registers the class if it is missing, and
 * getFragmentClass looks a key up again. The map is one mutable instance shared by all callers.
 */
package com.peltemex.driver.fragments;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentCommandMap {

    /**
     * Keys are the fully qualified class names from Class.getName().
     */
    private static final Map<String, Class<? extends AbstractFragment>> FRAGMENT_MAPS = new HashMap<>();
    public static final String FRAGMENT_EXTRAL_NAME = "fragment_extral_name";


    static {
        FRAGMENT_MAPS.put(LoginFragment.class.getName(), LoginFragment.class);
        FRAGMENT_MAPS.put(LeftMenuFragment.class.getName(), LeftMenuFragment.class);
        FRAGMENT_MAPS.put(SystemSettingsFragment.class.getName(), SystemSettingsFragment.class);
        FRAGMENT_MAPS.put(GrabOrderSettingsFragment.class.getName(), GrabOrderSettingsFragment.class);
        FRAGMENT_MAPS.put(DriverInfoFragment.class.getName(), DriverInfoFragment.class);
        FRAGMENT_MAPS.put(NewOrderListFragment.class.getName(), NewOrderListFragment.class);
        FRAGMENT_MAPS.put(GrabOrderDetailFragment.class.getName(), GrabOrderDetailFragment.class);
        FRAGMENT_MAPS.put(GrabOrderDetailFragment.class.getName(), GrabOrderDetailFragment.class);

        FRAGMENT_MAPS.put(PreferentialvolumeFrament.class.getName(), PreferentialvolumeFrament.class);

        FRAGMENT_MAPS.put(LoginFaceFragment.class.getName(), LoginFaceFragment.class);
        FRAGMENT_MAPS.put(InviteDriverFragment.class.getName(), InviteDriverFragment.class);


    }

    /**
     * 获取Fragment的key
     * 未注册的Fragment会被注册，并返回其类名
     */
    public static String getFramentExtraName(Class<? extends AbstractFragment> fragment) {
        String fragmentName = null;
        // Linear scan that matches by value and returns the key stored for that class.
        for (Map.Entry<String, Class<? extends AbstractFragment>> entry : FRAGMENT_MAPS.entrySet()) {
            if (fragment.equals(entry.getValue())) {
                fragmentName = entry.getKey();
                break;
            }
        }
        // An unregistered class, such as a fragment class X, is added under X.getName() and that
        // name is returned, so getFragmentClass(X.getName()) then finds it.
        if (fragmentName == null) {
            FRAGMENT_MAPS.put(fragment.getName(), fragment);
            fragmentName = fragment.getName();
        }

        return fragmentName;
    }

    /**
     * 根据Fragment的key获取Fragment
     */
    public static Class<? extends AbstractFragment> getFragmentClass(String name) {
        Class<? extends AbstractFragment> framentClass = FRAGMENT_MAPS.get(name);
        // Unknown keys, including null, throw instead of returning null.
        if (framentClass == null)
            throw new IllegalArgumentException(
                    "You must register the fragment before.");
        return framentClass;
    }

}
