/*
 * Shows a swipeable slider of study-material items passed in the launching intent, each as a
 * captioned image, opening at a chosen index with that item's name as the title. The intent must
 * carry the list under "slider_data" and may carry the start index. A page-change listener built
 * from this activity is attached only after every slide is added, and storage permissions are
 * requested last.
 */
package com.fennevan.schoolgoa.Activities;

import android.os.Bundle;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.fennevan.school.teachers.R;

import app.leave.StudyMaterial;
import app.listeners.AchievementDetailPagerListener;
import app.listeners.PermissionBaseActivity;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.List;

public class AchievementDetailActivity extends PermissionBaseActivity {

    public List<StudyMaterial> slides;
    public TextView titleText;
    public int startPosition = 0;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_achievement_detail);
        // Falls back to 0, the first slide, when the launching intent has no start index.
        startPosition = getIntent().getIntExtra("Key_slider_first_position", 0);
        slides = (List<StudyMaterial>) getIntent().getSerializableExtra("slider_data");
        SliderLayout mDemoSlider = findViewById(R.id.iv_achievement);
        mDemoSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
        titleText = findViewById(R.id.tv_album_title_media);
        // Each item gives one slide: its name becomes the caption and its file path the image
        // source, scaled to fit inside the slider.
        for (int i = 0; i < slides.size(); i++) {
            TextSliderView img = new TextSliderView(this);
            img.description(slides.get(i).getName());
            img.image(slides.get(i).getFilePath());
            img.setScaleType(BaseSliderView.ScaleType.CenterInside);
            mDemoSlider.addSlider(img);
        }
        // startPosition must index into slides; with an empty list or an out-of-range extra, the
        // get on the next line throws.
        mDemoSlider.setCurrentPosition(startPosition);
        titleText.setText((slides.get(startPosition).getName()));
        mDemoSlider.addOnPageChangeListener(new AchievementDetailPagerListener(AchievementDetailActivity.this));
        requestPermissionsWithRationale(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, R.string.permission_for_photo);

    }


}
