package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.fennevan.school.teachers.R;

import app.leave.StudyMaterial;
import app.listeners.AchievementDetailPagerListener;
import app.listeners.PermissionBaseActivity;
import d.f.a.a.g.a;
import d.f.a.a.g.c;

import java.util.List;

/**
 * Full-screen slider over the study materials passed in the intent. It opens at a chosen slide,
 * and the title shows that slide's name.
 */
public class AchievementDetailActivity extends PermissionBaseActivity {

    public List<StudyMaterial> slides;
    public TextView titleText;
    public int startPosition = 0;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_achievement_detail);
        // Defaults to the first slide when the caller sets no position.
        startPosition = getIntent().getIntExtra("Key_slider_first_position", 0);
        slides = (List<StudyMaterial>) getIntent().getSerializableExtra("slider_data");
        SliderLayout mDemoSlider = findViewById(R.id.iv_achievement);
        mDemoSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
        titleText = findViewById(R.id.tv_album_title_media);
        // Slides are added in list order, so a slide index equals its index in slides.
        for (int i = 0; i < slides.size(); i++) {
            c img = new c(this);
            img.j = (slides.get(i).getName());
            img.a(slides.get(i).getFilePath());
            img.a(a.e_2.CenterInside);
            mDemoSlider.a(img);
        }
        mDemoSlider.setCurrentPosition(startPosition);
        titleText.setText((slides.get(startPosition).getName()));
        // The listener is attached after the start position is set, so that initial jump is not
        // reported to it.
        mDemoSlider.a(new AchievementDetailPagerListener(AchievementDetailActivity.this));
        requestPermissionsWithRationale(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, R.string.permission_for_photo);

    }


}
