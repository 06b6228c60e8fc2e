/*
 * A filter bar that inflates its own layout with three tabs. The category tab slides a list down
 * under a tap-to-close mask, and the two sort tabs report a sort request. Construction inflates
 * and binds the views, then attaches an adapter over the items list that setDatas fills. The
 * expanded flag ties the pieces together: showOrHideList toggles on it, and the mask and sort tabs
 * collapse the list only when it is set. A picked row always collapses the list and reports its id
 * through the category listener. The slide distance is measured in expandList and reused by
 * collapseList.
 */
package com.norvalia.ehome.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvalia.ehome.app.CurrentSelection;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ui.home.adapter.MerchantClassAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends LinearLayout {

    @BindView(R.id.tv_discount_first) TextView tvDiscountFirst;
    @BindView(R.id.tv_distance_first) TextView tvDistanceFirst;
    @BindView(R.id.tv_all_category) TextView tvAllCategory;
    @BindView(R.id.iv_category_arrow) ImageView ivCategoryArrow;
    @BindView(R.id.ll_content_list_view) LinearLayout llContentListView;
    @BindView(R.id.lv_category) ListView listview;
    @BindView(R.id.view_mask_bg) View viewMaskBg;
    /**
     * The sort listeners may stay unset, in which case their tabs only collapse the list; the
     * category listener is called directly on every row tap.
     */
    private OnFilterClickListener filterListener;
    private OnSortByDistanceListener distanceListener;
    private OnSortByDiscountListener discountListener;
    /**
     * Last measured height of the list panel. It is set on each expand and used as the off-screen
     * offset when collapsing, and it starts at 0.
     */
    private int contentHeight;
    private MerchantClassAdapter adapter;
    /**
     * Backing list shared with the adapter, so changes made here show after notifyDataSetChanged.
     */
    private List<CurrentSelection> items;
    private boolean expanded = false;
    private Context context;

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        filterListener = listener;
    }

    public void setOnSortByDistanceListener(OnSortByDistanceListener listener) {
        distanceListener = listener;
    }

    public void setOnSortByDiscountListener(OnSortByDiscountListener listener) {
        discountListener = listener;
    }

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflator = LayoutInflater.from(context);
        View view = inflator.inflate(R.layout.layout_filter_view, this);
        // Binding must come before the adapter setup below, since listview stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);
        items = new ArrayList<>();
        adapter = new MerchantClassAdapter(context, items);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap clears every row's current mark, marks the tapped row and refreshes
                // the list. It then shows the row's name in the category tab and passes its id to
                // the filter listener.
                collapseList();
                adapter.setAllChecked(false);
                CurrentSelection cl = adapter.getClassAt(position);
                cl.setCurrent(true);
                adapter.notifyDataSetChanged();
                tvAllCategory.setText(cl.getName());
                filterListener.onCategorySelected(cl.getId());
            }
        });
    }

    /**
     * Inserts a leading entry, marked current, with an empty id and a fixed label into the
     * caller's own list at position 0. It then appends the whole list to the adapter's items; each
     * call appends again rather than replacing.
     */
    public void setDatas(List<CurrentSelection> list) {
        CurrentSelection csAll = new CurrentSelection();
        csAll.setId("");
        csAll.setName("全部分类");
        csAll.setCurrent(true);
        list.add(0, csAll);
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ll_all_category) public void showOrHideList() {
        // Tapping the category tab gives it the #fbd800 color and sets both sort tabs to #808080,
        // the reverse of what each sort tab does for itself.
        tvDiscountFirst.setTextColor(Color.parseColor("#808080"));
        tvAllCategory.setTextColor(Color.parseColor("#fbd800"));
        tvDistanceFirst.setTextColor(Color.parseColor("#808080"));
        ivCategoryArrow.setImageResource(R.drawable.arrow_more);
        if (expanded) {
            collapseList();
        } else {
            expandList();
        }
    }

    @OnClick(R.id.view_mask_bg) public void clickMask() {
        if (expanded) collapseList();
    }

    private void collapseList() {
        expanded = false;
        rotateArrowDown(ivCategoryArrow);
        viewMaskBg.setVisibility(GONE);
        // Slides the panel up by its last measured height, from 0 to -contentHeight, while the
        // panel stays VISIBLE and is only moved out of view. For a 300-pixel panel it ends at -300
        // after 200 ms.
        ObjectAnimator collapseAnimator =
            ObjectAnimator.ofFloat(llContentListView, "translationY", 0, -contentHeight);
        collapseAnimator.setDuration(200);
        collapseAnimator.start();
    }

    private void expandList() {
        expanded = true;
        viewMaskBg.setVisibility(VISIBLE);
        llContentListView.setVisibility(VISIBLE);
        // The list height is only known after layout, so the slide-in animation starts there
        llContentListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it fire once per expand; left attached, every
                // later layout pass would restart the slide.
                llContentListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Measuring here captures the height after the panel became VISIBLE, for example
                // 300 pixels, so the slide runs from -300 to 0.
                contentHeight = llContentListView.getHeight();
                ObjectAnimator expandAnimator = ObjectAnimator.ofFloat(llContentListView, "translationY", -contentHeight, 0);
                expandAnimator.setDuration(200);
                expandAnimator.start();
            }
        });
        // The arrow rotation starts at once, while the slide waits for the layout pass.
        rotateArrowUp(ivCategoryArrow);
    }

    public static void rotateArrowUp(ImageView view) {
        if (view != null) {
            // Rotates from 0 to 180 degrees about the view's center, and fillAfter keeps the arrow
            // flipped after the 200 ms animation ends; rotateArrowDown runs the same turn in
            // reverse.
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            view.startAnimation(rotateAnimation);
        }
    }

    public static void rotateArrowDown(ImageView view) {
        if (view != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            view.startAnimation(rotateAnimation);
        }
    }

    @OnClick(R.id.ll_distance_first) public void sortByDistance() {
        // The list collapses even when no listener is set; the tab styling and the callback happen
        // only when one is.
        if (expanded) collapseList();
        if (distanceListener != null) {
            tvDiscountFirst.setTextColor(Color.parseColor("#808080"));
            tvAllCategory.setTextColor(Color.parseColor("#808080"));
            tvDistanceFirst.setTextColor(Color.parseColor("#fbd800"));
            // Sort tabs switch the arrow to a different drawable from the one showOrHideList sets.
            ivCategoryArrow.setImageResource(R.drawable.arrow_more_n);
            distanceListener.onSortByDistance();
        }
    }

    /**
     * Mirrors sortByDistance for the discount tab and reports through onSortByDiscount.
     */
    @OnClick(R.id.ll_discount_first) public void sortByDiscount() {
        if (expanded) collapseList();
        if (discountListener != null) {
            tvDiscountFirst.setTextColor(Color.parseColor("#fbd800"));
            tvAllCategory.setTextColor(Color.parseColor("#808080"));
            tvDistanceFirst.setTextColor(Color.parseColor("#808080"));
            ivCategoryArrow.setImageResource(R.drawable.arrow_more_n);
            discountListener.onSortByDiscount();
        }
    }

    /**
     * Receives the id of the tapped category row, including the leading entry that setDatas
     * inserts.
     */
    public interface OnFilterClickListener {
        void onCategorySelected(String categoryId);
    }

    public interface OnSortByDistanceListener {
        void onSortByDistance();
    }

    public interface OnSortByDiscountListener {
        void onSortByDiscount();
    }
}
