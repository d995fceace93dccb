// Replacement for the zcx widget library's BrowViewPager, written for this app's calls: the smiley keyboard.
package cn.zcx.android.widget.chat;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages of smileys, 7 columns by 3 rows: 20 smileys and a delete key ("⌫") on each page.
 * A tap on a smiley reports its key and drawable id; the delete key reports onDeleteClick().
 */
public class BrowViewPager extends ViewPager {

    /** Taps on the smiley keyboard. */
    public interface OnBrowClickListener {
        void onBrowClick(String key, int value);

        void onDeleteClick();
    }

    private static final int COLUMNS = 7;
    private static final int PER_PAGE = COLUMNS * 3 - 1;

    public BrowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows brows (key to drawable id, in display order) and reports taps to listener. */
    public void loadBrows(Map<String, Integer> brows, final OnBrowClickListener listener) {
        final List<Map.Entry<String, Integer>> all = new ArrayList<Map.Entry<String, Integer>>(brows.entrySet());
        final int pages = Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int from = position * PER_PAGE;
                View page = createPage(all.subList(from, Math.min(all.size(), from + PER_PAGE)), listener);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View createPage(final List<Map.Entry<String, Integer>> items, final OnBrowClickListener listener) {
        final Context context = getContext();
        final int cell = (int) (36 * context.getResources().getDisplayMetrics().density);
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < items.size() ? items.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                if (position < items.size()) {
                    ImageView image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    image.setImageResource(items.get(position).getValue());
                    view = image;
                } else {
                    TextView delete = new TextView(context);
                    delete.setText("⌫");
                    delete.setTextSize(20);
                    delete.setTextColor(Color.DKGRAY);
                    delete.setGravity(Gravity.CENTER);
                    view = delete;
                }
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                view.setPadding(4, 4, 4, 4);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                if (position < items.size()) {
                    listener.onBrowClick(items.get(position).getKey(), items.get(position).getValue());
                } else {
                    listener.onDeleteClick();
                }
            }
        });
        return grid;
    }

    /** With a wrap_content height the pager is as tall as three rows of smileys. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 3 * (int) (36 * getResources().getDisplayMetrics().density)
                    + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
