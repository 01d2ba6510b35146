/*
 * Adapter that turns a list of permission entries (an icon resource name plus a label) into grid
 * cells. It looks up the layout, the view ids and the drawables by resource name at run time
 * through ResourceHelper, not through generated R fields.
 */
package com.lt.sdk.base.dpp.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.sdk.base.common.utils.ResourceHelper;

import java.util.List;

public class PermissionGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference as given; getCount calls size() on it, so it must not be null.
     */
    private final List<PermissionItemData> data;

    public PermissionGridAdapter(Context context, List<PermissionItemData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and only a null convertView inflates a new one;
        // attachToRoot is false because the parent attaches the cell itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceHelper.getIdentifier(context, "R.layout.u8_permission_grid_item"), parent, false);
        }
        PermissionItemData item = data.get(position);
        ImageView icon = convertView.findViewById(ResourceHelper.getIdentifier(context, "R.id.u8_permission_item_icon"));
        TextView name = convertView.findViewById(ResourceHelper.getIdentifier(context, "R.id.u8_permission_item_name"));
        // 没有对应图标的权限组只显示名字
        if (ResourceHelper.getIdentifier(context, item.iconRes) != 0) {
            icon.setImageDrawable(ResourceHelper.getDrawable(context, item.iconRes));
        } else {
            // Cleared on purpose, because a recycled cell may still show the icon of the entry it
            // held before.
            icon.setImageDrawable(null);
        }
        name.setText(item.name);
        return convertView;
    }

    /**
     * Read only by getView: iconRes is a resource name resolved through ResourceHelper, and name
     * is the label text.
     */
    public static class PermissionItemData {
        private final String iconRes;
        private final String name;

        public PermissionItemData(String iconRes, String name) {
            this.iconRes = iconRes;
            this.name = name;
        }
    }
}
