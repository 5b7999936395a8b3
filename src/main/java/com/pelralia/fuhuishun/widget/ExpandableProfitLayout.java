/*
 * Shows a clickable header row with a name, a value and an arrow, and opens or closes a vertical
 * RecyclerView list beneath it. The constructor inflates the layout into this view, fills the
 * header from XML attributes and starts collapsed with the list and divider hidden. A header click
 * flips the expanded flag, shows or hides the list, turns the arrow with an animator and asks for
 * a new layout. onMeasure then reports either the whole inflated frame or only the header row's
 * height. A click does nothing until setAdapter has supplied an adapter with at least one item.
 */
package com.pelralia.fuhuishun.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.DividerItemDecoration;

public class ExpandableProfitLayout extends ViewGroup implements View.OnClickListener{

    /**
     * Called when the list opens. offset is this view's height read during the click, before the
     * new layout pass, so it is still the collapsed header height.
     */
    public interface OnExpandListener {
        void onExpand(ExpandableProfitLayout view, int offset);
    }
    
    private RelativeLayout frameLayout;
    
    private View divider;
    
    private RelativeLayout topLayout;
    
    private TextView nameView;
    private TextView valueView;
    private ImageView arrowView;
    
    private RecyclerView contentView;
    
    /**
     * True while the list is shown. onMeasure reads it to choose between the full frame height and
     * the header height.
     */
    private boolean expanded;
    
    private OnExpandListener expandListener;
    
    public ExpandableProfitLayout(Context context) {
        this(context, null);
    }

    public ExpandableProfitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this with true attaches the inflated root as this view's child. The id lookups
        // below rely on that layout containing these ids.
        inflater.inflate(R.layout.expandable_profit_view, this, true);
        frameLayout = (RelativeLayout)findViewById(R.id.frame);
        divider = (View)findViewById(R.id.divider);
        topLayout = (RelativeLayout)findViewById(R.id.top);
        nameView = (TextView)findViewById(R.id.name);
        valueView = (TextView)findViewById(R.id.value);
        arrowView = (ImageView)findViewById(R.id.arrow);
        contentView = (RecyclerView)findViewById(R.id.content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentView.setLayoutManager(linearLayoutManager);
        contentView.addItemDecoration(new DividerItemDecoration(context));
        // Indexes 0, 1 and 2 are read as name text, value text and name color.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableProfitLayout);
        nameView.setText(a.getString(0));
        valueView.setText(a.getString(1));
        nameView.setTextColor(a.getColor(2, 0xff666666 + 0xff000000 - 0xff000000));
        a.recycle();
        // Starts collapsed, which matches the hidden list and divider set just below.
        expanded = false;
        contentView.setVisibility(GONE);
        divider.setVisibility(GONE);
        // Only the header row toggles the list, not the list or the frame.
        topLayout.setOnClickListener(this);
    }
    
    public void setOnExpandListener(OnExpandListener l){
        expandListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The frame gets no height limit, so it reports the full height of header plus list
        // whatever the parent offers.
        int specHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int specWidth = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), frameLayout.getLayoutParams().width);
        frameLayout.measure(specWidth, specHeight);
        // The frame's measure pass has already measured the header row, so its measured height can
        // stand in for the collapsed height.
        if(expanded){
            setMeasuredDimension(frameLayout.getMeasuredWidth(), frameLayout.getMeasuredHeight());
        } else {
            setMeasuredDimension(frameLayout.getMeasuredWidth(), topLayout.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The frame keeps its full measured height even when collapsed. The part below this view's
        // measured height falls outside its bounds.
        frameLayout.layout(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getPaddingTop() + frameLayout.getMeasuredHeight());
    }
    
    @Override
    public void onClick(View v) {
        // A click on an empty list changes nothing.
        if(contentView.getAdapter() == null || contentView.getAdapter().getItemCount() == 0){
            return;
        }
        // The flag is flipped before visibility changes, so the next measure pass sees both the
        // flag and the list state together.
        expanded = !expanded;
        if(expanded == true){
            contentView.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
            animateArrow(true);
            if(expandListener != null){
                expandListener.onExpand(this, getHeight());
            }
        } else {
            animateArrow(false);
            contentView.setVisibility(GONE);
            divider.setVisibility(GONE);
        }
        if(contentView.getAdapter() != null){
            // A new measure pass is needed because the height switch happens only in onMeasure.
            requestLayout();
        }
    }
    
    /**
     * Loads a fresh animator on every call, arrow_animator when opening and arrow_animator2 when
     * closing, and aims it at the arrow image.
     */
    private void animateArrow(boolean expand){
        if(expand){
            Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.arrow_animator);
            animator.setTarget(arrowView);
            animator.start();
        } else {
            Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.arrow_animator2);
            animator.setTarget(arrowView);
            animator.start();
        }
    }
    
    public void setName(String name){
        nameView.setText(name);
    }
    
    public void setValue(String value){
        valueView.setText(value);
    }
    
    /**
     * Until this receives an adapter with items, header clicks are ignored.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        contentView.setAdapter(adapter);
    }
    
}
