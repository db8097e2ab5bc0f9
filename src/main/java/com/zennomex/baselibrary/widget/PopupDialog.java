/*
 * Provides a dropdown menu shown as a dialog near the top-right of the window. Menu and
 * MenuAdapter share one list: getItems hands the adapter the same ArrayList that Menu.add appends
 * to, and each add refreshes the adapter. Callers fill getMenu() and then call showAsDropdown.
 * That call stores the click listener, positions the window below the anchor and sizes it to the
 * measured content. A row click passes the MenuItem at that position to the listener and then
 * dismisses the dialog.
 */
package com.zennomex.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import java.util.ArrayList;

/**
 * 可以实现下拉菜单的Dialog
 */
public class PopupDialog extends Dialog implements AdapterView.OnItemClickListener {

    private static final String TAG = "PopupDialog";

    private View root;
    private MenuAdapter adapter;
    private Menu menu;
    private OnMenuItemClickListener listener;

    public PopupDialog(Context context) {
        this(context, R.style.Dialog_No_Border);
    }

    public PopupDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    /**
     * The cancelable flag set here is overridden by showAsDropdown, which always sets it to true.
     */
    protected PopupDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this(context, R.style.Dialog_No_Border);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    /**
     * The menu is created before the adapter because the adapter takes the menu's list in its
     * constructor.
     */
    private void init() {
        root = getLayoutInflater().inflate(R.layout.base_menu_popup, null);
        ListView listView = root.findViewById(R.id.lsv_items);
        menu = new Menu();
        adapter = new MenuAdapter(menu);
        listView.setAdapter(adapter);
        setContentView(root);
        listView.setOnItemClickListener(this);
    }

    public Menu getMenu() {
        return menu;
    }

    public void showAsDropdown(View anchor, OnMenuItemClickListener listener) {
        this.listener = listener;
        // The adapter is refreshed here so that items added before showing are displayed.
        adapter.notifyDataSetChanged();
        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        // The y offset is taken from anchor.getBottom(), which is measured within the anchor's
        // parent.
        layoutParams.y = anchor.getBottom();
        window.setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Measuring with UNSPECIFIED specs gives the width the content wants. That width is then
        // written into the window's layout params.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        root.measure(widthSpec, heightSpec);
        layoutParams.width = root.getMeasuredWidth();
        window.setAttributes(layoutParams);
        show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.listener != null) {
            // The position maps straight into the shared list, so list rows and menu items stay in
            // the same order.
            listener.onMenuItemClick(menu.getItems().get(position));
        }
        dismiss();
    }

    private final class MenuAdapter extends BaseAdapter {

        private ArrayList<MenuItem> menuItems;

        /**
         * The adapter keeps a reference to the menu's own list, not a copy, so later adds show
         * after notifyDataSetChanged.
         */
        public MenuAdapter(Menu menu) {
            menuItems = menu.getItems();
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View itemView = getLayoutInflater().inflate(R.layout.item_menu, parent, false);
            ImageView iconImg = itemView.findViewById(R.id.img_icon);
            TextView nameTxt = itemView.findViewById(R.id.txt_name);
            View lineView = itemView.findViewById(R.id.v_line);
            // A URL icon comes first. If there is none, a resource id above 0 is used; otherwise
            // the icon is hidden. For example, an item made with the three-argument constructor
            // has an iconId of -1 and no URL, so its icon is hidden.
            if (menuItems.get(position).getIconUrl() != null) {
                ImageLoadUtils.loadImage(iconImg, menuItems.get(position).getIconUrl(), R.drawable.base_menu_icon);
            } else {
                if (menuItems.get(position).getIconId() > 0) {
                    iconImg.setImageResource(menuItems.get(position).getIconId());
                } else {
                    iconImg.setVisibility(View.GONE);
                }
            }
            nameTxt.setText(menuItems.get(position).getItemName());
            // On the last row the divider is made INVISIBLE rather than GONE, so the row keeps its
            // height.
            lineView.setVisibility(position == menuItems.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            return itemView;
        }
    }

    /**
     * 菜单选项，相当于android的menu item
     */
    public final class MenuItem {

        private int groupId;
        private int itemId;
        private String itemName;
        private int iconId;

        public MenuItem(int groupId, int itemId, String itemName, int iconId) {
            this.groupId = groupId;
            this.itemId = itemId;
            this.itemName = itemName;
            this.iconId = iconId;
        }

        private String iconUrl;

        /**
         * iconId stays 0 here, so this item's icon comes from the URL.
         */
        public MenuItem(int groupId, int itemId, String itemName, String iconUrl) {
            this.groupId = groupId;
            this.itemId = itemId;
            this.itemName = itemName;
            this.iconUrl = iconUrl;
        }

        public MenuItem(int groupId, int itemId, String itemName) {
            this.groupId = groupId;
            this.itemId = itemId;
            this.itemName = itemName;
            iconId = -1;
        }

        public int getGroupId() {
            return groupId;
        }

        public int getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public int getIconId() {
            return iconId;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }

    /**
     * 菜单，相当于android的menu
     */
    public final class Menu {

        private ArrayList<MenuItem> items = new ArrayList<>();

        /**
         * Each add appends the item to the list and refreshes the adapter right away. Menu is an
         * inner class of the dialog, so it can reach that adapter.
         */
        public void add(int groupId, int itemId, String itemName, int imgId) {
            MenuItem item = new MenuItem(groupId, itemId, itemName, imgId);
            items.add(item);
            adapter.notifyDataSetChanged();
        }

        public void add(int groupId, int itemId, String itemName, String iconUrl) {
            MenuItem item = new MenuItem(groupId, itemId, itemName, iconUrl);
            items.add(item);
            adapter.notifyDataSetChanged();
        }

        public void add(int groupId, int itemId, String itemName) {
            MenuItem item = new MenuItem(groupId, itemId, itemName);
            items.add(item);
            adapter.notifyDataSetChanged();
        }

        public ArrayList<MenuItem> getItems() {
            return items;
        }
    }

    public interface OnMenuItemClickListener {
        public void onMenuItemClick(MenuItem item);
    }


}
