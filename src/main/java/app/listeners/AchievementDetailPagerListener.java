package app.listeners;

import com.fennevan.schoolgoa.Activities.AchievementDetailActivity;

import d.f.a.a.i.c;

/**
 * Keeps the title in step with the slide shown in the pager.
 */
public class AchievementDetailPagerListener implements c.h_2 {
    public final AchievementDetailActivity activity;

    public AchievementDetailPagerListener(AchievementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int position) {
        // The position must be a valid index into slides.
        activity.titleText.setText(activity.slides.get(position).getName());
    }

    @Override
    public void a(int state) {
    }
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }
}
