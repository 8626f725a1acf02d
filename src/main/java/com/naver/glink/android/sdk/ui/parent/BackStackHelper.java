/*
 * Keeps the SDK's screens on one fragment back stack, using a named entry for each kind of screen.
 * The main fragment goes into R.id.glink under the main name. Article and search fragments go into
 * R.id.tab_contents under their own names, and the write fragment goes into R.id.glink_contents.
 * Each show method adds a fragment under its name. Each pop method looks up that name and pops it
 * inclusively, which also removes every entry above it. Popping the main name never pops anything;
 * it calls Glink.stop instead. The listener set up by pushFragment also stops Glink once no main
 * entry is left. getMainFragment and getWriteFragment find their fragments by class-name tags.
 */
package com.naver.glink.android.sdk.ui.parent;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.model.Menu;
import com.naver.glink.android.sdk.ui.ArticleFragment;
import com.naver.glink.android.sdk.ui.MainFragment;
import com.naver.glink.android.sdk.ui.SearchFragment;
import com.naver.glink.android.sdk.ui.write.WriteFragment;

public class BackStackHelper {

    /**
     * These are back stack entry names, not fragment tags. hasBackStackEntry and popBackStackEntry
     * compare them with TextUtils.equals, which also treats two nulls as equal.
     */
    private static final String mainBackStack = "glink.back_stack";
    private static final String articleBackStack = "glink.article.back_stack";
    private static final String searchBackStack = "glink.search.back_stack";
    private static final String writeBackStack = "glink.write.back_stack";

    /**
     * The fragment is tagged with its class name, which lets getMainFragment find a pushed
     * MainFragment. The commit is asynchronous, so the new entry exists only after the framework
     * runs the transaction.
     */
    public static void pushFragment(final Activity activity, Fragment fragment, final FragmentManager fm) {
        if (fm != null) {
            fm.beginTransaction()
                    .add(R.id.glink, fragment, fragment.getClass().getName())
                    .addToBackStack(mainBackStack)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
            // Stop Glink once the main back stack entry has been popped.
            fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    // The listener fires on every back stack change, including article or search
                    // pushes, so it acts only when the scan finds no main entry. Removing itself
                    // keeps it from calling stop again on later changes.
                    if (!hasBackStackEntry(activity, fm, mainBackStack)) {
                        Glink.stop(activity);
                        fm.removeOnBackStackChangedListener(this);
                    }
                }
            });
        }
    }

    public static void popMainBackStack(FragmentManager fm) {
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            // The pop runs immediately, so the main entry and everything above it are gone before
            // removeTabFragments runs.
            fm.popBackStackImmediate(mainBackStack, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            MainFragment.removeTabFragments(fm);
        }
    }

    /**
     * These fragments get no tag, so they can be reached only through the back stack name given
     * here.
     */
    public static void addFragmentToBackStack(FragmentManager fm, Fragment fragment, String backStackName) {
        if (fm != null) {
            fm.beginTransaction()
                    .add(R.id.tab_contents, fragment)
                    .addToBackStack(backStackName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        }
    }

    public static void showArticle(Activity activity, int articleId) {
        FragmentManager fm = Glink.getMainFragmentManager(activity);
        Fragment f = ArticleFragment.newInstance(articleId);
        addFragmentToBackStack(fm, f, articleBackStack);
    }

    public static void popArticleBackStack(Activity activity) {
        FragmentManager fm = Glink.getMainFragmentManager(activity);

        // If no entry has this name, nothing is popped.
        popBackStackEntry(activity, fm, articleBackStack);
    }

    public static void showSearch(Activity activity, Menu menu) {
        FragmentManager fm = Glink.getMainFragmentManager(activity);
        Fragment f = SearchFragment.newInstance(menu);
        addFragmentToBackStack(fm, f, searchBackStack);
    }

    public static void popSearchBackStack(Activity activity) {
        FragmentManager fm = Glink.getMainFragmentManager(activity);

        popBackStackEntry(activity, fm, searchBackStack);
    }

    public static void showWriteFragment(Activity activity, WriteFragment writeFragment) {
        FragmentManager fm = Glink.getMainFragmentManager(activity);

        if (fm != null) {
            fm.beginTransaction()
                    .add(R.id.glink_contents, writeFragment, WriteFragment.class.getName())
                    .addToBackStack(writeBackStack)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        }
    }

    public static void popWriteBackStack(Activity activity) {
        // Without a MainFragment the write screen is the only SDK screen, so closing it stops
        // Glink instead of popping back.
        if (isMainFragmentMissing(activity)) {
            Glink.stop(activity);
        } else {
            FragmentManager fm = Glink.getMainFragmentManager(activity);

            popBackStackEntry(activity, fm, writeBackStack);
        }
    }

    public static MainFragment getMainFragment(Activity activity) {
        FragmentManager fm = Glink.getMainFragmentManager(activity);
        // This returns null when no fragment carries the tag. The cast expects that tag to be used
        // only by a MainFragment.
        return (MainFragment) fm.findFragmentByTag(MainFragment.class.getName());
    }

    public static WriteFragment getWriteFragment(Activity activity) {
        FragmentManager fm = Glink.getMainFragmentManager(activity);
        return (WriteFragment) fm.findFragmentByTag(WriteFragment.class.getName());
    }

    public static boolean hasPendingWrite(Activity activity) {
        WriteFragment writeFragment = getWriteFragment(activity);

        // A write counts as pending only when the write fragment exists and its contents are
        // non-empty.
        return writeFragment != null && !writeFragment.getContents().isEmpty();
    }

    public static void selectTab(Activity activity, MainFragment.Tab.Type tabType) {
        MainFragment mainFragment = getMainFragment(activity);
        if (mainFragment != null) {
            mainFragment.showTab(tabType);
        }
    }

    public static boolean isMainFragmentMissing(Activity activity) {
        return getMainFragment(activity) == null;
    }

    public static boolean hasBackStackEntry(Activity activity, FragmentManager fm, String fragmentTag) {
        if (fm != null) {
            // The scan runs from the top of the stack down and returns at the first match.
            // Example: with the stack [main, article, search] and the name article, i=2 finds
            // search, then i=1 matches.
            for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i --) {
                FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
                if (TextUtils.equals(entry.getName(), fragmentTag)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void popTopBackStack(Activity activity, FragmentManager fm) {
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            // If the top entry is the main entry, popBackStackEntry stops Glink instead of
            // popping.
            FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);

            popBackStackEntry(activity, fm, backEntry.getName());
        }
    }

    public static void popBackStackEntry(Activity activity, FragmentManager fm, String fragmentTag) {
        // Popping the main back stack closes Glink entirely.
        if (TextUtils.equals(fragmentTag, mainBackStack)) {
            Glink.stop(activity);

        } else if (hasBackStackEntry(activity, fm, fragmentTag)) {
            // This pop is asynchronous, unlike the immediate pop in popMainBackStack.
            fm.popBackStack(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

}
