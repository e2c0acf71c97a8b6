package com.game.treasurehunter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

//=========================
// 레벨이 끝날때 보여주는 화면
//=========================

public class LevelUpActivity
    extends Activity
    implements View.OnTouchListener
{

    /**
     * ==================================================
     *            맴버 및 상수변수, 인터페이스들            *
     * ==================================================
     */
    // 화면비율
    private float scale;

    // 화면높이
    private int height;
    
    // 메인레이아웃
    private FrameLayout main_layout;
    
    // 하위 레이아웃
    private FrameLayout sub_layout;
    
    // 이미지뷰1 ( Next level 표시글자 )
    private ImageView view1;
    
    // 이미지뷰2 ( Level complete 이미지 )
    private ImageView view2;
    
    // 레벨업 되였을때 흐르는 음악을 관리하는 변수
    private MediaPlayer mPlayer;

    /**
     * ==================================================
     *                    초기화 부분                    *
     * ==================================================
     */

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        WindowManager mgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = mgr.getDefaultDisplay();
        height = display.getHeight();
        // Uses the same 320-pixel reference height as the level select screen.
        scale = height/320.0f;
        
        // 뷰 초기화
        initLayout();
        
        // 화면이동효과 없애기
        overridePendingTransition(0, 0);
        
        // 레벨업 소리 뿌리기
        mPlayer = MediaPlayer.create(LevelUpActivity.this, R.raw.levelcomplete);
        // Not looped, so the sound plays once.
        mPlayer.start();
    }
    
    /**
     * Name        : initLayout
     * Function    : LevelUp 화면의 View들을 초기화한다.
     * Parameters    : None
     * Return        : None
     * Descrpiton    : 
     *     1. 여러 View들을 만들고 
     *     2. 애니메이션 설정하기
     */
    private void initLayout()
    {
        // A. 메인 레이아웃 만들기
        main_layout = new FrameLayout(this);
        main_layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        // B. 하위 레이아웃 만들기
        sub_layout = new FrameLayout(this);
        int subW = (int)(236.0f * scale);
        int subH = (int)(152.0f * scale);
        FrameLayout.LayoutParams subParam = new FrameLayout.LayoutParams(subW, subH, Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        sub_layout.setLayoutParams(subParam);
        
        // C. Next Level 표시글자 표시하기
        view1 = new ImageView(this);
        view1.setImageResource(R.drawable.next_level_title);
        int title_width = (int)(127.0f * scale);
        int title_height = (int)(47.0f * scale);
        FrameLayout.LayoutParams view1Param = new FrameLayout.LayoutParams(title_width, title_height, Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        // The title spans 104 to 151 units, inside the 152-unit sub layout. It overlaps the bottom
        // 18 units of the 122-unit completion image, which is added after it and so draws over
        // that part.
        view1Param.topMargin = (int)(104.0f * scale);
        view1.setLayoutParams(view1Param);
        sub_layout.addView(view1);
        
        // D. Level Complete 이미지 표시하기
        view2 = new ImageView(this);
        view2.setBackgroundResource(R.drawable.level_complete);
        int view2_width = (int)(236.0f * scale);
        int view2_height = (int)(122.0f * scale);
        FrameLayout.LayoutParams view2Param = new FrameLayout.LayoutParams(view2_width, view2_height, Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        view2.setLayoutParams(view2Param);
        sub_layout.addView(view2);
        
        main_layout.addView(sub_layout);
        setContentView(main_layout);
        
        // Slides the panel down from subH pixels above its place over 1000 ms; at scale 1.5 it
        // starts 228 pixels higher.
        Animation animation = new TranslateAnimation(0,0, -subH, 0);
        animation.setDuration(1000);
        sub_layout.startAnimation(animation);

        // Only the title receives touches, so taps anywhere else do not close the screen.
        view1.setOnTouchListener(this);
    }

    /**
     * ==================================================
     *                   외부 인터페이싱                 *
     * ==================================================
     */
    
    /**
     * Name        : onBackPressed
     * Function    : Back Keyevent 처리함수
     * Parameters    : None
     * Return        : None
     * Descrpiton    : 
     *     Back 단추를 무시한다.
     */
    @Override
    public void onBackPressed()
    {
    }
    
    /**
     * Name        : onDestroy
     * Function    : Destroy Activity 처리함수
     * Parameters    : None
     * Return        : None
     * Descrpiton    : 
     *     음악을 해제해준다.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
    
    /**
     * Name        : onTouch
     * Function    : Touch event 처리함수
     * Parameters    : v( View / 터치된 뷰 )
     * Parameters    : event( MotionEvent / 터치 이벤트 )
     * Return        : true / 처리되였음을 알려주기 위한 플레그값
     * Descrpiton    : 
     *     손을 떼면 화면을 닫는다.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Dims the title while pressed; 255 restores full opacity.
            view1.setAlpha(144);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            view1.setAlpha(255);
            // Closes on release and returns to the screen that started this one.
            finish();
        }
        
        return true;
    }
}
