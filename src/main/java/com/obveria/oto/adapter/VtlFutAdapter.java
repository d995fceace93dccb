/*
 * Shows one page of shop entities as icon-and-text cells. The constructor copies only the slice of
 * the source list for the requested page, so counts, items and ids are all relative to that page.
 * Each row's holder keeps its entity, and the row forwards clicks to a single listener set with
 * `setOnItemClickLis`.
 */
package com.obveria.oto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.oto.R;
import com.obveria.oto.entity.VgtFutShopItemEntity;

import java.util.ArrayList;
import java.util.List;

public class VtlFutAdapter extends BaseAdapter {

    private Context mContext;

    private List<VgtFutShopItemEntity> mList;

    /**
     * The constructor overwrites this with its page_size argument. Changing it later does not
     * re-slice `mList`.
     */
    public int PAGE_SIZE = 3;


    public VtlFutAdapter(Context context,
                         List<VgtFutShopItemEntity> list, int page, int page_size) {
        mContext = context;
        PAGE_SIZE = page_size;
        // Pages are zero-based: the slice starts at page*PAGE_SIZE and stops at the page end or
        // the list end. For example, page 2 with size 3 takes indices 6 to 8, and with 7 items
        // only index 6 is copied.
        mList = new ArrayList<>();

        // 只取当前页的数据
        for (int i = page * PAGE_SIZE, iEnd = i + PAGE_SIZE; i < list.size() && i < iEnd; i++) {
            mList.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position within this page, not within the original list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with false gives the row its layout params from the parent
            // without attaching it; the list attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_vtl_fut, parent, false);
            holder.appicon = (ImageView) convertView.findViewById(R.id.item_index_cate_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_index_cate_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VgtFutShopItemEntity cate = mList.get(position);
        // The entity is kept on the holder. A click listener receives the row as v, and v's tag is
        // this holder, so it can call `getEntity`.
        holder.setEntity(cate);
        ImageLoader.getInstance().displayImage(cate.getShop_pic(), holder.appicon, ImageLoaderUtil.getNoBgPoints());
        // The text view shows the begin price value, not a name.
        holder.name.setText(cate.getBegin_price());

        // A fresh listener is set on every bind. It reads the listener field at click time, so
        // calling `setOnItemClickLis` after rows are drawn still takes effect.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private ImageView appicon;
        private TextView name;


        private VgtFutShopItemEntity entity;

        public VgtFutShopItemEntity getEntity() {
            return entity;
        }

        public void setEntity(VgtFutShopItemEntity entity) {
            this.entity = entity;
        }
    }

    /**
     * Null until `setOnItemClickLis` is called. Row clicks are ignored while it is null.
     */
    private View.OnClickListener listener;

    public void setOnItemClickLis(View.OnClickListener lis) {
        this.listener = lis;
    }
}
