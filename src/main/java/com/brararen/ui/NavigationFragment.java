/*
 * Builds the side menu from the nav XML resource and keeps one content fragment visible in
 * R.id.main as items are picked. Items in odd-numbered groups become text views in a header
 * layout, and all other items become NavAdapter rows. Each item's fragment is created the first
 * time it is picked and afterwards hidden and shown rather than rebuilt, with currentItem marking
 * the visible one. The header area shows the user's name and thumbnail from server info, and the
 * fragment registers again as the app's info listener on every resume.
 */
package com.brararen.ui;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.ServerInfo;
import com.brararen.util2.BitmapLoader;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Navigation menu of the application.
 */
public class NavigationFragment extends BaseFragment implements InfoListener {
    private ListView listView;

    /**
     * Holds the items that fall outside odd-numbered groups; the list's first position is clicked
     * on load.
     */
    NavAdapter navAdapter;
    /**
     * The view currently highlighted; its background is swapped back when another item is picked.
     */
    private View selectedView;
    /**
     * The item whose fragment is visible; showFragment hides that fragment before showing the
     * next, and it is null until the first pick.
     */
    NavItem currentItem;
    ImageView userThumb;
    TextView userName;

    /**
     * Looks for a fragment already in the manager under this tag, such as one the fragment manager
     * kept across activity recreation, and hides it so that only the picked item's fragment
     * becomes visible. Returning it lets showFragment show it instead of adding a duplicate.
     */
    private Fragment findFragment(String tag) {
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);

        if (fragment != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.hide(fragment);
            // commitAllowingStateLoss lets this run after state has been saved, at the cost of the
            // change being dropped if that saved state is restored.
            ft.commitAllowingStateLoss();
        }

        return fragment;
    }

    /**
     * Marks the given nav item as selected and shows its fragment.
     * 
     * @param view
     *            The view represents the nav item.
     * @param item
     *            The nav item instance.
     */
    final void selectItem(View view, NavItem item) {
        // A null item changes neither the highlight nor the fragment; the menu is still closed
        // below.
        if (item != null) {
            // un-check the last item
            if (selectedView != null) {
                selectedView.setBackgroundResource(R.drawable.nav_item_sel);
            }

            // check current item
            selectedView = view;
            selectedView.setBackgroundResource(R.drawable.nav_item_press);

            showFragment(item);
        }

        // The menu closes only when the host is MainActivity, and it closes even for a null item.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).closeMenu();
        }
    }

    /**
     * If the same item is picked again, its fragment is hidden and shown in one transaction and
     * ends up visible.
     */
    private void showFragment(NavItem item) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        if (currentItem != null) {
            ft.hide(currentItem.fragment);
        }

        Bundle extras = new Bundle();

        if (item.fragment == null) {
            // Type codes: -1 is HotFragment, -2 is LiveFragment, -7 is LiveFragment in custom
            // mode, -3 is TrafficFragment, and -4 to -6 are FavAndRecentFragment; any other value
            // becomes a VideoGridFragment.
            switch (item.type) {
            case -1:
                item.fragment = Fragment.instantiate(getActivity(),
                    HotFragment.class.getName());
                break;

            // -7 sets "custom" and then falls through to -2, so the two differ only in that flag.
            case -7:
                extras.putBoolean("custom", true);
            case -2:
                extras.putString("title", item.title);
                item.fragment = Fragment.instantiate(getActivity(),
                    LiveFragment.class.getName(), extras);
                break;

            case -3:
                extras.putString("title", item.title);
                item.fragment = Fragment.instantiate(getActivity(),
                    TrafficFragment.class.getName(), extras);
                break;

            case -6:
            case -5:
            case -4:
                extras.putString("title", item.title);
                // Example of the mapping: -5 gives type 1, -6 gives 0 and -4 gives 3.
                if (item.type == -5) {
                    extras.putInt("type", 1);

                } else if (item.type == -6) {
                    extras.putInt("type", 0);

                } else {
                    extras.putInt("type", 3);
                }
                item.fragment = Fragment.instantiate(getActivity(),
                    FavAndRecentFragment.class.getName(), extras);
                break;

            // Any other value, positive ones included, is passed to VideoGridFragment unchanged as
            // "type".
            default:
                extras.putString("title", item.title);
                extras.putInt("type", item.type);
                item.fragment = Fragment.instantiate(getActivity(),
                    VideoGridFragment.class.getName(), extras);
                break;
            }

            // The title is the tag, which is what lets findFragment recover this fragment on a
            // later loadNav.
            ft.add(R.id.main, item.fragment, item.title);

        } else {
            ft.show(item.fragment);
        }

        ft.commitAllowingStateLoss();
        // Recorded after the commit so that the next pick hides this fragment.
        currentItem = item;
    }

    /**
     * Load navigator items from the nav xml resource.
     */
    private void loadNav() {
        XmlResourceParser parser;
        NavItem item;
        TextView itemView;
        XmlTextClickListener xmlListener;
        String title;
        LinearLayout moreNav;
        // inMore flips at every group start tag, so items in the first, third and later odd groups
        // go to the header layout, while items before any group or in even groups go to the
        // adapter. Example: group A, item x, group B, item y puts x in the header and y in the
        // list.
        boolean inMore = false;

        parser = getResources().getXml(R.xml.nav);
        navAdapter = new NavAdapter(this, getActivity());

        moreNav = new LinearLayout(getActivity());
        moreNav.setOrientation(LinearLayout.VERTICAL);

        try {
            int eventType = parser.getEventType();
            xmlListener = new XmlTextClickListener(this);

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    final String name = parser.getName();
                    if ("group".equals(name)) {
                        inMore = !inMore;

                        // Only a non-empty group name gets a header text row, but an unnamed group
                        // still flips inMore.
                        title = parser.getAttributeValue(null, "name");

                        if (!TextUtils.isEmpty(title)) {
                            itemView = (TextView) View.inflate(getActivity(),
                                R.layout.ly_nav_group, null);
                            itemView.setText(title);
                            itemView.setOnClickListener(xmlListener);
                            moreNav.addView(itemView);
                        }

                    } else if (name.equals("item")) {
                        item = new NavItem(this);
                        item.title = parser.getAttributeValue(null, "title");
                        // The icon attribute is a drawable name looked up at runtime in the app
                        // package; an unknown name gives 0, which
                        // setCompoundDrawablesWithIntrinsicBounds treats as no icon.
                        item.iconRes = getResources().getIdentifier(
                            parser.getAttributeValue(null, "icon"), "drawable",
                            "com.brararen.index");
                        // A missing type attribute defaults to -1, which showFragment maps to
                        // HotFragment.
                        item.type = parser.getAttributeIntValue(null, "type", -1);
                        // Reuses, hidden, any fragment the manager already holds under this title.
                        item.fragment = findFragment(item.title);

                        if (inMore) {
                            itemView = (TextView) View.inflate(getActivity(),
                                R.layout.ly_nav_item, null);
                            itemView.setOnClickListener(xmlListener);
                            itemView.setText(item.title);
                            itemView.setTag(item);
                            itemView.setCompoundDrawablesWithIntrinsicBounds(
                                item.iconRes, 0, 0, 0);
                            moreNav.addView(itemView);

                        } else {
                            navAdapter.add(item);
                        }
                    }

                    break;

                default:
                    break;
                }

                // Advancing at the end of every pass is what moves the loop forward; without it
                // the same event repeats.
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            parser.close();
        }

        // The header layout is added before setAdapter, which older platform versions require, and
        // it is marked not selectable.
        listView.addHeaderView(moreNav, null, false);
        listView.setAdapter(navAdapter);
        listView.setOnItemClickListener(new NavItemClickListener(this));
        // The initial selection is made by clicking position 0 through the same item-click
        // listener a user tap uses, with a freshly built row view.
        listView.performItemClick(navAdapter.getView(0, null, listView), 0,
            listView.getItemIdAtPosition(0));
    }

    /**
     * Requests the user's cover at the pixel size of the icon_user bitmap and sets whatever bitmap
     * the loader returns at once; ThumbLoadCallback is registered for what the loader reports
     * later.
     */
    final void loadUserThumb(ServerInfo info) {
        BitmapLoader loader = new BitmapLoader(getActivity());
        Bitmap placeholder;
        int width, height;
        Bitmap thumb;

        // The cast requires icon_user to be a bitmap drawable; any other drawable type throws
        // ClassCastException.
        placeholder = ((BitmapDrawable) getResources().getDrawable(
            R.drawable.icon_user)).getBitmap();
        width = placeholder.getWidth();
        height = placeholder.getHeight();
        loader.setCallback(new ThumbLoadCallback(this));
        thumb = loader.loadBitmapWithPlaceholder(placeholder, info.cover, width,
            height);
        userThumb.setImageBitmap(thumb);
    }

    @Override
    public void onInfo(ServerInfo data) {
        // The update is posted to the UI thread, and nothing happens when no activity is attached
        // or data is null.
        if (getActivity() != null && data != null) {
            getActivity().runOnUiThread(new NavUserInfoRunnable(this, data));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view;

        view = View.inflate(getActivity(), R.layout.fg_navigation, null);
        listView = (ListView) view.findViewById(R.id.nav_listview);

        // One NavHeaderClickListener instance serves the thumbnail, the name, the root view and
        // the settings button.
        NavHeaderClickListener allListener = new NavHeaderClickListener(this);
        userThumb = (ImageView) view.findViewById(R.id.thumb_user);
        userName = (TextView) view.findViewById(R.id.name_user);

        userThumb.setOnClickListener(allListener);
        userName.setOnClickListener(allListener);
        view.setOnClickListener(allListener);
        view.findViewById(R.id.btn_setting).setOnClickListener(allListener);

        // listView must be set before loadNav, which also makes the initial selection before this
        // view is returned.
        loadNav();
        return view;
    }

    /**
     * Registers again each time the menu shows, as a screen opened from it may have taken the
     * app's one info listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((VstApp) getActivity().getApplication()).setInfoListener(this);
    }
}
