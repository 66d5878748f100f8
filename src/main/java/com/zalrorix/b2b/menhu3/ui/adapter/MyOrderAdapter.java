/*
 * Shows a caller-supplied list of MyOrderModel entries as rows built from the "my_order_item"
 * layout, each with the name, the enterprise name and a delete icon. The adapter keeps the
 * caller's list reference as it is, so the caller can change that list and then call
 * notifyDataSetChanged. Row views are reused through a YellowPageAdapterHolder kept in the view
 * tag. A recycled view whose tag is null or of another type is replaced by a freshly inflated row.
 * A tap on the delete icon is passed to the DeleteClickListener that the caller sets.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.b2b.menhu3.service.model.MyOrderModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.YellowPageAdapterHolder;

import java.util.List;

public class MyOrderAdapter extends BaseMenhuAdapter {
    /**
     * Not copied and never null-checked; getCount and getView call it directly, so it must be set
     * before the list is shown.
     */
    private List<MyOrderModel>  list;

    /**
     * May be null, in which case delete taps do nothing.
     */
    private DeleteClickListener deleteClickListener;

    public MyOrderAdapter(Context context, String TAG, List<MyOrderModel> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyOrderModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final MyOrderModel model = list.get(position);
        YellowPageAdapterHolder holder;
        // Three cases lead to inflating a fresh row: no recycled view, a recycled view tagged with
        // some other type (the catch), and a recycled view with a null tag (the check below).
        if (convertView == null) {
            convertView = mInflater.inflate(resourceUtil
                    .getLayoutId("my_order_item"), null);
            holder = new YellowPageAdapterHolder();
            initHolder(convertView, holder);

            convertView.setTag(holder);
        } else {
            try {
                holder = (YellowPageAdapterHolder) convertView.getTag();
            } catch (ClassCastException e) {
                convertView = mInflater.inflate(resourceUtil
                        .getLayoutId("my_order_item"), null);
                holder = new YellowPageAdapterHolder();
                initHolder(convertView, holder);

                convertView.setTag(holder);
            }
        }
        // A recycled view with no tag casts to null without throwing, so it is caught here
        // instead.
        if (holder == null) {
            convertView = mInflater.inflate(resourceUtil
                    .getLayoutId("my_order_item"), null);
            holder = new YellowPageAdapterHolder();
            initHolder(convertView, holder);
            convertView.setTag(holder);
        }
        updateHolder(holder, model);
        clickHolder(convertView);
        return convertView;
    }

    /**
     * The delete icon ("delete_img") is stored in the holder's vip image slot, and updateHolder
     * reads it back through getVipImg.
     */
    private void initHolder(View convertView, YellowPageAdapterHolder holder) {
        holder.setTitleText((TextView) convertView.findViewById(resourceUtil
                .getViewId("title_text")));
        holder.setContentText((TextView) convertView.findViewById(resourceUtil
                .getViewId("content_text")));
        holder.setVipImg((ImageView) convertView.findViewById(resourceUtil
                .getViewId("delete_img")));
    }

    private void updateHolder(YellowPageAdapterHolder holder,
                              final MyOrderModel model) {
        holder.getTitleText().setText(model.getName());
        holder.getContentText().setText(model.getEnterName());
        // Widens the delete icon's tap area through TouchUtil, with 60 as the argument, on every
        // bind.
        TouchUtil.createTouchDelegate(holder.getVipImg(), 60);
        // A new listener on each bind captures the model of the row now shown, so a recycled view
        // never deletes the entry it showed before.
        holder.getVipImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteClickListener != null){
                    deleteClickListener.delete(model);
                }
            }
        });
    }

    private void clickHolder(View convertView) {
    }

    public List<MyOrderModel> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged to redraw.
     */
    public void setList(List<MyOrderModel> list) {
        this.list = list;
    }

    public DeleteClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * Put in place by the screen that owns the list; receives the tapped model and does the actual
     * removal.
     */
    public interface DeleteClickListener{
        void delete(MyOrderModel model);
    }
}
