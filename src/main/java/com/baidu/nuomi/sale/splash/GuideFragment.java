/*
 * Shows a swipeable guide of three full-screen pictures with a row of dot indicators and an enter
 * button. onViewCreated builds one ImageView per picture for the pager, then initDots binds the
 * dot views already in the layout and highlights the first. Each page change calls setCurDot to
 * move the orange highlight and shows the enter button only on the last page. Tapping a dot pages
 * the pager through setCurView, using the index stored in the dot's tag. The enter button leads to
 * showNextActivity, which opens home or login from the saved login state, records the current
 * version code as the guide version and finishes the host activity.
 */
package com.baidu.nuomi.sale.splash;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.app.StatFragment;
import com.baidu.nuomi.sale.common.AppUtils;
import com.baidu.nuomi.sale.view.RoundedRectangleTextView;
import com.baidu.nuomi.sale.view.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends StatFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * The picture count sets the number of pages, the number of dots bound in initDots, and the
     * bounds checked in setCurView and setCurDot.
     */
    private static final int[] DEFAULT_PICTURES = new int[]{R.drawable.guide_page_one,
            R.drawable.guide_page_two, R.drawable.guide_page_three};

    private ViewPager viewPager;
    private ImageView[] dots;
    /**
     * Index of the highlighted dot; setCurDot reads it to gray out the previous dot before moving
     * it.
     */
    private int currentIndex;

    private RoundedRectangleTextView enterButton;

    @Override
    protected View doCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<View> views = new ArrayList<View>();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        View child;
        // Each picture gets its own ImageView, all sharing one layoutParams instance, and FIT_XY
        // stretches the picture to fill the page whatever its aspect ratio.
        for (int picRes : DEFAULT_PICTURES) {
            child = new ImageView(getActivity());
            child.setLayoutParams(layoutParams);
            ((ImageView) child).setImageResource(picRes);
            ((ImageView) child).setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(child);
        }

        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        initDots();

        enterButton = (RoundedRectangleTextView) getView().findViewById(R.id.enter);

        Resources resources = getResources();
        final int whiteColor = resources.getColor(R.color.white);
        final int pressedStrokeColor = resources.getColor(R.color.btn_stroke_pressed);
        final int grayColor = resources.getColor(R.color.general_gray_deep);

        // The pressed state swaps the two colors used by the normal state; update is called after
        // the chained setters.
        enterButton.normalDrawable(whiteColor, pressedStrokeColor).pressedDrawable(
                pressedStrokeColor, whiteColor).textColor(whiteColor, pressedStrokeColor,
                grayColor).update();
        // A separate listener is used so that button clicks reach showNextActivity, while this
        // fragment's own onClick handles only dot taps.
        enterButton.setOnClickListener(new GuideClickListener(this));
    }

    /**
     * 初始化guide页面小圆点
     */
    private void initDots() {
        final LinearLayout linearLayout = (LinearLayout) getView().findViewById(R.id.ll);

        // The array is sized by the layout's child count but filled only for the pictures, so the
        // layout needs at least as many ImageView children as pictures; onPageSelected compares
        // against dots.length, so the button shows on the last page only when the two counts
        // match.
        final int count = linearLayout.getChildCount();
        dots = new ImageView[count];
        for (int i = 0; i < DEFAULT_PICTURES.length; i++) {
            dots[i] = (ImageView) linearLayout.getChildAt(i);
            dots[i].setImageResource(R.drawable.circle_gray2);
            dots[i].setOnClickListener(this);
            // The tag holds the dot's index, which onClick reads back as an Integer.
            dots[i].setTag(i);
        }

        // Starts on dot 0 to match the pager's first page.
        currentIndex = 0;
        dots[currentIndex].setImageResource(R.drawable.circle_orange);
    }

    final void showNextActivity() {
        // Valid login opens home; stored but invalid login is cleared and opens login in a cleared
        // task with SPLASH_LOGIN false; no login opens login with SPLASH_LOGIN true.
        if (BUApplication.getInstance().hasLoginInfo()) {
            if (BUApplication.getInstance().isLoginValid()) {
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("btm://home")));
            } else {
                BUApplication.getInstance().clearLoginInfo();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://login"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("SPLASH_LOGIN", false);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://login"));
            intent.putExtra("SPLASH_LOGIN", true);
            startActivity(intent);
        }

        // Storing the version code makes SplashDelayTask's comparison false on later launches, so
        // the guide appears once per version code.
        BUApplication.getInstance().setGuideVersion(AppUtils.getVersionCode(getActivity()));
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // The cast holds because initDots registers this listener only on the dots it tags with an
        // Integer.
        setCurView((Integer) v.getTag());
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurDot(position);
        // With three dots the button is visible only on page 2 and hidden again when swiping back.
        enterButton.setVisibility(position == (dots.length - 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * 设置当前显示的guide页面
     */
    private void setCurView(int position) {
        // Out-of-range indices are ignored.
        if (position < 0 || position >= DEFAULT_PICTURES.length) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 设置当前显示的guide页面编号小圆点
     */
    private void setCurDot(int positon) {
        // Returning when the position is already current keeps the next two lines from graying the
        // dot just highlighted. For example, positon 1 with currentIndex 0 turns dot 1 orange, dot
        // 0 gray, then sets currentIndex to 1.
        if (positon < 0 || positon > DEFAULT_PICTURES.length - 1 || currentIndex == positon) {
            return;
        }

        dots[positon].setImageResource(R.drawable.circle_orange);
        dots[currentIndex].setImageResource(R.drawable.circle_gray2);

        currentIndex = positon;
    }
}
