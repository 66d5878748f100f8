/*
 * Shows a caller-supplied list of MySupplyModel entries as rows built from the "my_supply_item"
 * layout. Each row has the title, the company, a type icon, a VIP-level badge and a delete icon.
 * The adapter keeps the caller's list reference, and row views are reused through a
 * SupplyAdapterHolder kept in the view tag. A recycled view whose tag is null or of another type
 * is replaced by a freshly inflated row. A tap on the delete icon is passed to the
 * DeleteClickListener that the caller sets.
 */
package com.zalrorix.b2b.menhu3.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrorix.android.util.TouchUtil;
import com.zalrorix.b2b.menhu3.service.model.MySupplyModel;
import com.zalrorix.b2b.menhu3.ui.adapter.holder.SupplyAdapterHolder;
import com.zalrorix.b2b.menhu3.ui.constant.Menhu3Constant;
import com.zalrorix.portals_package3507.R;

import java.util.List;

public class MySupplyItemAdapter extends BaseMenhuAdapter implements Menhu3Constant {
    /**
     * Not copied and never null-checked; it must be set before the list is shown.
     */
    private List<MySupplyModel> list;

    private DeleteClickListener deleteClickListener;

    public MySupplyItemAdapter(Context context, String TAG, List<MySupplyModel> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MySupplyModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final MySupplyModel model = list.get(position);
        SupplyAdapterHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(resourceUtil
                    .getLayoutId("my_supply_item"), null);
            holder = new SupplyAdapterHolder();
            initHolder(convertView, holder);

            convertView.setTag(holder);
        } else {
            // A recycled view tagged with some other type throws here and is replaced; a null tag
            // is caught by the check that follows.
            try {
                holder = (SupplyAdapterHolder) convertView.getTag();
            } catch (ClassCastException e) {
                convertView = mInflater.inflate(resourceUtil
                        .getLayoutId("my_supply_item"), null);
                holder = new SupplyAdapterHolder();
                initHolder(convertView, holder);

                convertView.setTag(holder);
            }
        }
        if (holder == null) {
            convertView = mInflater.inflate(resourceUtil
                    .getLayoutId("my_supply_item"), null);
            holder = new SupplyAdapterHolder();
            initHolder(convertView, holder);
            convertView.setTag(holder);
        }
        updateHolder(holder, model);
        clickHolder(convertView);
        return convertView;
    }

    private void initHolder(View convertView, SupplyAdapterHolder holder) {
        holder.setTitleText((TextView) convertView.findViewById(resourceUtil
                .getViewId("title_text")));
        holder.setContentText((TextView) convertView.findViewById(resourceUtil
                .getViewId("content_text")));
        holder.setImg((ImageView) convertView.findViewById(resourceUtil
                .getViewId("content_img")));
        holder.setVipImg((ImageView) convertView.findViewById(resourceUtil
                .getViewId("vip_img")));
        holder.setDeleteImg((ImageView) convertView.findViewById(resourceUtil
                .getViewId("delete_img")));
    }

    private void updateHolder(SupplyAdapterHolder holder, final MySupplyModel model) {
        // Entries where isCheck() is false get the check_str resource text put in front of the
        // title.
        if(model.isCheck()){
            holder.getTitleText().setText(model.getTitle());
        }else {
            holder.getTitleText().setText(context.getResources().getString(R.string.check_str) + model.getTitle());
        }
        holder.getContentText().setText(model.getCompany());
        // Type 1 shows the supply icon and type 2 the business icon; any other type hides the
        // image.
        if (model.getType() == 1) {
            holder.getImg()
                    .setBackgroundResource(resourceUtil.getDrawableId("supply_icon"));
            holder.getImg().setVisibility(View.VISIBLE);
        } else if(model.getType() == 2) {
            holder.getImg()
                    .setBackgroundResource(resourceUtil.getDrawableId("business_icon"));
            holder.getImg().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the icon's space is kept and the text lines up across
            // rows.
            holder.getImg().setVisibility(View.INVISIBLE);
        }
        // Null or empty vipType hides the badge. "1" also hides it, "2" to "7" each pick one badge
        // drawable, and any other value hides it.
        if (!TextUtils.isEmpty(model.getVipType())) {
            if (model.getVipType().equals("1")) {
                holder.getVipImg().setVisibility(View.GONE);
            } else if (model.getVipType().equals("2")) {
                holder.getVipImg().setVisibility(View.VISIBLE);
                holder.getVipImg().setImageResource(R.drawable.icon_vip_member);
            } else if (model.getVipType().equals("3")) {
                holder.getVipImg().setVisibility(View.VISIBLE);
                holder.getVipImg().setImageResource(R.drawable.icon_bronze_member);
            } else if (model.getVipType().equals("4")) {
                holder.getVipImg().setVisibility(View.VISIBLE);
                holder.getVipImg().setImageResource(R.drawable.icon_silver_member);
            } else if (model.getVipType().equals("5")) {
                holder.getVipImg().setVisibility(View.VISIBLE);
                holder.getVipImg().setImageResource(R.drawable.icon_gold_member);
            } else if (model.getVipType().equals("6")) {
                holder.getVipImg().setVisibility(View.VISIBLE);
                holder.getVipImg().setImageResource(R.drawable.icon_diamond_member);
            } else if (model.getVipType().equals("7")) {
                holder.getVipImg().setVisibility(View.VISIBLE);
                holder.getVipImg().setImageResource(R.drawable.icon_crown_member);
            } else {
                holder.getVipImg().setVisibility(View.GONE);
            }
        } else {
            holder.getVipImg().setVisibility(View.GONE);
        }
        // Widens the delete icon's tap area through TouchUtil, with 60 as the argument, on every
        // bind.
        TouchUtil.createTouchDelegate(holder.getDeleteImg(), 60);
        // A new listener on each bind captures this row's model; with no listener set, the tap
        // does nothing.
        holder.getDeleteImg().setOnClickListener(new View.OnClickListener() {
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

    public List<MySupplyModel> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged to redraw.
     */
    public void setList(List<MySupplyModel> list) {
        this.list = list;
    }

    public DeleteClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * Put in place by the owning screen, which gets the tapped model and handles its removal.
     */
    public interface DeleteClickListener{
        void delete(MySupplyModel model);
    }
}
