/*
 * Keeps the detail screen's title in step with the slider. Each time a page is selected, the title
 * shows the name of the slide at that index; the scroll callbacks do nothing.
 */
package app.listeners;

import com.fennevan.schoolgoa.Activities.AchievementDetailActivity;

import com.daimajia.slider.library.Tricks.ViewPagerEx;

public class AchievementDetailPagerListener implements ViewPagerEx.OnPageChangeListener {
    public final AchievementDetailActivity activity;

    public AchievementDetailPagerListener(AchievementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes activity.slides directly, so slides must hold one entry per page,
        // in page order.
        activity.titleText.setText(activity.slides.get(position).getName());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
