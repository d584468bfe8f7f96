/*
 * A title bar that inflates layout_my_title into itself and exposes setters for the title text, a
 * back control on the left and an image or text control on the right. Back clicks are routed
 * through this view's onClick, which forwards only clicks on the back layout to the listener
 * stored by setBackButton. Right-side listeners go straight onto the right container. A drawable
 * id of -1 in either setter keeps the current image.
 */
package com.md.bidchance.view.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.md.bidchance.R;
import com.md.bidchance.utils.DisplayUtil;

public class MyTitle extends RelativeLayout implements View.OnClickListener
{

    private ViewGroup backLayout;
    private ViewGroup right;
    private TextView title;
    private ImageView rightBtn;
    private Context mContext;
    private View mView; // 当前布局
    private RelativeLayout layout_title;
    private ImageView back;

    private View.OnClickListener backOnClickListener;

    public MyTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MyTitle(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this view, so mView is the title bar itself and
        // the lookups below search its new children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_title, this, true);
        layout_title = ((RelativeLayout) this.mView.findViewById(R.id.layout_title));
        backLayout = (ViewGroup) this.mView.findViewById(R.id.back_layout);
        back = ((ImageView) this.mView.findViewById(R.id.back_btn));
        title = ((TextView) this.mView.findViewById(R.id.title_name));
        rightBtn = ((ImageView) this.mView.findViewById(R.id.right_btn));
        right = (ViewGroup) this.mView.findViewById(R.id.right);
    }

    public void setRightButton(int backDrawableId, View.OnClickListener onClickListener) {
        if (backDrawableId != -1) {
            rightBtn.setImageResource(backDrawableId);
        }

        // A null listener only hides the image; any listener set earlier stays on the right
        // container, which remains clickable.
        if (onClickListener != null){
            rightBtn.setVisibility(VISIBLE);
            right.setOnClickListener(onClickListener);
        } else{
            rightBtn.setVisibility(GONE);
        }
    }

    public void hideTitle(){
        title.setVisibility(GONE);
    }

    public void hideRightBtn(){
        right.setVisibility(GONE);
    }

    public void visibleRightBtn(){
        right.setVisibility(VISIBLE);
    }

    public void visibleTitle(){
        title.setVisibility(VISIBLE);
    }

    public void setRightButtonVisible(boolean isVisible){
        if (isVisible){
            right.setVisibility(VISIBLE);
        }else{
            right.setVisibility(GONE);
        }
    }

    public void setRightBtnText(String str){

        TextView textView = (TextView) this.mView.findViewById(R.id.right_text);
        textView.setText(str);
    }


    /**
     * Overrides View.setBackgroundColor but colors only the inner layout_title, not this view.
     */
    public void setBackgroundColor(int bcolor){
        layout_title.setBackgroundColor(bcolor);
    }



    public void setBackButton(int backDrawableId, View.OnClickListener onClickListener) {

        // The title text also gets this listener, but onClick ignores it because its id falls to
        // the default case.
        backLayout.setOnClickListener(this);
        title.setOnClickListener(this);

        if (backDrawableId != -1) {
            back.setImageResource(backDrawableId);
        }

        // A null listener hides the arrow but keeps any earlier backOnClickListener, so the back
        // layout still forwards taps to it.
        if (onClickListener != null){
            backOnClickListener = onClickListener;
            back.setVisibility(VISIBLE);
        } else{
            back.setVisibility(GONE);
        }
    }

    public void setTitleName(String titleString) {
        if (titleString != null) {
            title.setText(titleString);
        }
    }


    public void setRightButton(String showDialogLabel,View.OnClickListener onClickListener ) {
        TextView textView = (TextView) this.mView.findViewById(R.id.right_text);
        textView.setText(showDialogLabel);
        textView.setVisibility(VISIBLE);
        // Shows the text label without touching rightBtn, so an image set earlier stays as it was.
        right.setOnClickListener(onClickListener);
    }

    public ViewGroup getRightBtn() {
        return right;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.back_layout:
                if(backOnClickListener!=null)
                    backOnClickListener.onClick(v);
                break;
            default:
                break;
        }
    }

    public void setMargin(Context c) {
        // Pads the title 50 dp on the left and 12 dp on the right, converted to pixels for the
        // given context.
        title.setPadding(DisplayUtil.dip2px(c, 50),0,DisplayUtil.dip2px(c, 12),0);
    }

    public void setGone(){
        // Hides only the inner bar; this view itself keeps its visibility.
        layout_title.setVisibility(GONE);
    }
}
