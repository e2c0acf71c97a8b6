/*
 * Shows a scrollable grid with one box per level, unlocked according to the saved progress, beside
 * a panel giving the chosen level number, its move count and a Play button. Choosing an unlocked
 * box, or opening the screen, loads that level's file through a LevelManager only to read its hint
 * count, and records the level as current in the Configuration; choosing a locked box shows a
 * message instead. Play saves the configuration and moves on to character selection, Back returns
 * to the main menu, and a looping background track follows the pause, resume and destroy
 * lifecycle.
 */
package com.game.treasurehunter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

//======================
// 레벨패드를 관리하는 화면
//======================

public class LevelSelectActivity
    extends Activity
    implements View.OnTouchListener
{
    /**
     * ==================================================
     *            맴버 및 상수변수, 인터페이스들            *
     * ==================================================
     */
    // 버튼 ID들...
    private                  final    int        BTN_PLAY     = 1;
    
    // 화면비율
    private                  float    scale         = 1.0f;
    
    // 여러개의 레벨아이템들을 표현해줄 테이블들...
    private                  TableLayout    mLevelTable = null;
    
    // 레벨아이템들...
    private                  LevelItem[]        mLevelItems;
    
    // 테블로우들...
    private                  TableRow[]            mTableRows;

    // 레벨을 나타내주는 텍스트
    private                  CustomTextView            mLevelText = null;
    
    // 움직임수를 나타내주는 텍스트
    private                  CustomTextView            mMovesText = null;

    // Play 단추
    private                  ImageButton            mPlayButton = null;
    
    // 셋팅파일들
    private                  Configuration            conf;

    // 음악을 관리하는 변수
    private                  MediaPlayer            mPlayer;

    // 토스트
    private                 Toast                mToast = null;
    
    // 레벨을 관리하는 변수
    private                  LevelManager            mManager = null;

    // 화면높이
    private                 int                     mnHeight;
    
    // 옵서버
    public interface TheObserver{
        /**
         * Receives the 1-based level number and the state that createLevelItems set on the item, 1
         * for unlocked and 0 for locked.
         */
        void callback(int level, int state);
    }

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
        mnHeight = display.getHeight();
        // Every size on this screen is a design value for a 320-pixel-high screen multiplied by
        // this ratio; a 720-pixel-high display gives 2.25.
        scale = mnHeight/320.0f;
        conf = new Configuration(getApplicationContext());
        // The manager has to exist before anything calls itemClicked, which loads levels through
        // it.
        mManager = new LevelManager(this);
        
        // initView must run before the itemClicked call that follows, because that call writes
        // into the level and moves text views that initView creates; the current level is passed
        // with state 1, so it is loaded without checking whether it is unlocked.
        initView();
        
        // 현재 설정된 레벨을 설정해준다.
        itemClicked(conf.mnCurrentLevel, 1);
        
        // Passing zero for both animations turns off the transition into this screen.
        overridePendingTransition(0, 0);

        // 음악을 초기화한다.
        mPlayer = MediaPlayer.create(LevelSelectActivity.this, R.raw.bgm1);
        // MediaPlayer.create returns null when the player cannot be made, so every use of mPlayer
        // checks for null; playback itself begins in onResume, which runs after onCreate.
        if(mPlayer != null) {
            mPlayer.setLooping(true);
        }
    }
    
    /**
     * Name        : initView
     * Function    : 보여주는 요소들을 초기화한다.
     * Parameters    : None
     * Return        : None
     * Descrpiton    : 
     *     
     */
    private void initView()
    {
        FrameLayout main_layout = new FrameLayout(this);
        main_layout.setBackgroundResource(R.drawable.game_bg);
        main_layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        FrameLayout container_layout = new FrameLayout(this);
        container_layout.setBackgroundResource(R.drawable.level_container);
        // The level panel is 420 by 280 design units, centred vertically at the left with an
        // 8-unit margin; the scroll area inside it is 380 by 200, placed 52 units below the
        // panel's top.
        int levelW = (int)(420.0f * scale);
        int levelH = (int)(280.0f * scale);
        FrameLayout.LayoutParams levelParam = new FrameLayout.LayoutParams(levelW, levelH, Gravity.LEFT|Gravity.CENTER_VERTICAL);
        levelParam.leftMargin = (int)(8.0f * scale);
        container_layout.setLayoutParams(levelParam);
        
        ScrollView scroll = new ScrollView(this);
        int scrollW = (int)(380.0f * scale);
        int scrollH = (int)(200.0f * scale);
        FrameLayout.LayoutParams scrollParam = new FrameLayout.LayoutParams(scrollW, scrollH, Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        scrollParam.topMargin = (int)(52.0f * scale);
        scroll.setLayoutParams(scrollParam);
        int margin = (int)(8.0f * scale);
        scroll.setPadding(margin, 0, margin, 0);
        
        mLevelTable = new TableLayout(this);
        mLevelTable.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        // The table must exist before createLevelItems fills it, and it is attached to the scroll
        // view only after it holds its rows.
        createLevelItems();
        
        scroll.addView(mLevelTable);
        container_layout.addView(scroll);
        main_layout.addView(container_layout);
        
        // The int cast truncates, so with a scale of 2.25 the size is 31 and each label box is 22
        // plus 31, or 53, pixels high; setTextSize with a bare number reads it in scaled pixels.
        int textSize = (int)(14 * scale);
        
        CustomTextView l_title_text = new CustomTextView(this);
        // The four labels share one width and right-hand placement and differ only in their top
        // margin: 42 and 68 for the level title and value, 128 and 154 for the moves title and
        // value.
        FrameLayout.LayoutParams l_ti_text_lp = new FrameLayout.LayoutParams((int)(110*scale), (int)(10*scale) + textSize, Gravity.TOP | Gravity.RIGHT);
        l_ti_text_lp.topMargin = (int)(42 * scale);
        l_title_text.setLayoutParams(l_ti_text_lp);
        l_title_text.setTextColor(0xffff0000);
        l_title_text.setTextSize(textSize);
        l_title_text.setGravity(Gravity.CENTER);
        l_title_text.setText("LEVEL");
        
        mLevelText = new CustomTextView(this);
        FrameLayout.LayoutParams l_te_text_lp = new FrameLayout.LayoutParams((int)(110*scale), (int)(10*scale) + textSize, Gravity.TOP | Gravity.RIGHT);
        l_te_text_lp.topMargin = (int)(68 * scale);
        mLevelText.setLayoutParams(l_te_text_lp);
        mLevelText.setTextColor(0xff000000);
        mLevelText.setTextSize(textSize);
        mLevelText.setGravity(Gravity.CENTER);
        
        CustomTextView m_title_text = new CustomTextView(this);
        FrameLayout.LayoutParams m_ti_text_lp = new FrameLayout.LayoutParams((int)(110*scale), (int)(10*scale) + textSize, Gravity.TOP | Gravity.RIGHT);
        m_ti_text_lp.topMargin = (int)(128 * scale);
        m_title_text.setLayoutParams(m_ti_text_lp);
        m_title_text.setTextColor(0xffff0000);
        m_title_text.setTextSize(textSize);
        m_title_text.setGravity(Gravity.CENTER);
        m_title_text.setText("MOVES");
        
        mMovesText = new CustomTextView(this);
        FrameLayout.LayoutParams m_te_text_lp = new FrameLayout.LayoutParams((int)(110*scale), (int)(10*scale) + textSize, Gravity.TOP | Gravity.RIGHT);
        m_te_text_lp.topMargin = (int)(154 * scale);
        mMovesText.setLayoutParams(m_te_text_lp);
        mMovesText.setTextColor(0xff000000);
        mMovesText.setTextSize(textSize);
        mMovesText.setGravity(Gravity.CENTER);
        
        // 게임시작단추
        mPlayButton = new ImageButton(this);
        // This id is what onTouch switches on to recognise the button.
        mPlayButton.setId(BTN_PLAY);
        mPlayButton.setBackgroundResource(R.drawable.start_btn_n);
        int playW = (int)(84.0f * scale);
        int playH = (int)(26.0f * scale);
        FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(playW, playH, Gravity.BOTTOM | Gravity.RIGHT);
        playParams.bottomMargin = (int)(24.0f * scale);
        playParams.rightMargin = (int)(12.0f * scale);
        mPlayButton.setLayoutParams(playParams);
        // A touch listener is used instead of a click listener so that onTouch can swap the
        // pressed and normal images itself.
        mPlayButton.setOnTouchListener(this);
        
        // 레벨, 움직임수 표시와 시작단추 배치
        main_layout.addView(l_title_text);
        main_layout.addView(mLevelText);
        main_layout.addView(m_title_text);
        main_layout.addView(mMovesText);
        main_layout.addView(mPlayButton);
        setContentView(main_layout);
    }

    /**
     * Name        : createLevelItems
     * Function    : 레벨들을 보여주기 위하여 레벨아이템 할당
     * Parameters    : None
     * Return        : None
     * Descrpiton    : 
     *     
     */
    private void createLevelItems()
    {
        // Clearing the table first keeps a second call from adding a second set of rows.
        mLevelTable.removeAllViews();
        
        // One item per level, the same TOTAL_LEVELS (20) that LevelManager.loadLevel reads. With 4
        // per row, ceil(20/4) gives 5 rows.
        mLevelItems = new LevelItem[Configuration.TOTAL_LEVELS];
        int numRows = (int) Math.ceil(1.0*Configuration.TOTAL_LEVELS/4);
        mTableRows = new TableRow[numRows];
        for(int i=0; i<numRows; i++)
        {
            mTableRows[i] = new TableRow(this);
            mTableRows[i].setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        
        for(int i=0; i<Configuration.TOTAL_LEVELS; i++)
        {
            mLevelItems[i] = new LevelItem(this, scale);
            // Items before index mnOpenedLevel are unlocked; with mnOpenedLevel at 3, levels 1 to
            // 3 get state 1 and every later one state 0, and a value of 0 locks them all. The
            // shown number is the index plus one.
            if(i<conf.mnOpenedLevel) {
                mLevelItems[i].setValues(i+1, 1);//activated
            }
            else {
                mLevelItems[i].setValues(i+1, 0);//deactivated
            }
            // Each item's observer sends its click back into itemClicked with that item's level
            // and state.
            mLevelItems[i].mObserver = new TheObserver() {
                
                @Override
                public void callback(int level, int state) {
                    itemClicked(level, state);
                }
            };
            mLevelItems[i].setStars(2);
            
            // Row 0 holds levels 1 to 4, and row 4 holds levels 17 to 20.
            mTableRows[i/4].addView(mLevelItems[i]);
        }
        
        // Rows are attached to the table only after every item has been placed in them.
        for(int i=0; i<numRows; i++){
            mLevelTable.addView(mTableRows[i]);
        }
    }
    
    /**
     * Name        : itemClicked
     * Function    : 선택한 레벨을 설정하거나 잠겨있음을 알려준다.
     * Parameters    : level( int / 현재 설정해야 할 레벨값 )
     * Parameters    :     state( int / 레벨의 상태값 )
     * Return        : None
     * Descrpiton    : 
     *     
     */
    private void itemClicked(int level, int state)
    {
        // Any state other than 0 is handled as unlocked.
        if (state == 0)//deactivated
        {
            // Cancelling the previous toast makes repeated taps on locked boxes replace the
            // message rather than queue several; the duration 0 is Toast.LENGTH_SHORT.
            if(mToast != null) mToast.cancel();
            mToast = Toast.makeText(
                    getApplicationContext(),
                    "Level "+level+" locked. To unlock complete the previous level.",
                    0);
            mToast.show();
        }
        else 
        {
            // The level is loaded here only to read its hint count, which becomes the moves
            // figure; a count of 0 is shown as a dash.
            mManager.loadLevel(level);
            mLevelText.setText("" + level);
            int iMoves = mManager.getHints();
            if(iMoves==0){
                mMovesText.setText("-");
            }
            else mMovesText.setText("" + iMoves);
            // The current level set here is part of the Configuration that Play saves with
            // saveGameInfo, and onCreate reads mnCurrentLevel to preselect a level.
            conf.mnCurrentLevel = level;
        }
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
     *     
     */
    @Override
    public void onBackPressed()
    {
        //=== 메인메뉴화면으로 넘어간다. ===
        Intent intent = new Intent(this, MainMenuActivity.class);
        // The main menu is started and this screen finished, so Back does not lead back here
        // later.
        startActivity(intent);
        finish();
    }
    
    /**
     * Name        : onTouch
     * Function     : Touch event 처리함수
     * Parameters    : v( View / 터치된 뷰 )
     * Parameters    :     event( MotionEvent / 터치 이벤트 )
     * Return        : true / 처리되였음을 알려주기 위한 플레그값
     * Descrpiton    : 
     *     
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Every touched view's id is checked, but only the Play button registers this listener,
        // and its id is BTN_PLAY.
        int id = v.getId();
        switch(id)
        {
            case BTN_PLAY:
                // Pressing shows the pressed image; releasing saves the configuration, restores
                // the normal image and replaces this screen with character selection.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    mPlayButton.setBackgroundResource(R.drawable.start_btn_p);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    // 설정 정보를 저장한다.
                    conf.saveGameInfo();
                    
                    mPlayButton.setBackgroundResource(R.drawable.start_btn_n);
                    Intent intent = new Intent(this, CharacterSelectActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
        
        // Returning true for every event, ACTION_DOWN included, is what makes the view deliver the
        // following ACTION_UP to this listener.
        return true;
    }
    
    /**
     * Name        : onPause
     * Function     : Activity에서 pause 처리함수
     * Parameters    : None
     * Return        : None
     * Descrpiton    : 
     *     배경음악을 pause 해주도록 처리한다.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // Only a playing track is paused, and the start call in onResume then continues from the
        // paused position.
        if(mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }
    
    /**
     * Name        : onResume
     * Function     : Activity에서 resume 처리함수
     * Parameters    : None
     * Return        : None
     * Descrpiton    : 
     *     배경음악을 Start해주게 처리한다.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if(mPlayer != null) {
            mPlayer.start();
        }
    }
    
    /**
     * Name        : onDestroy
     * Function     : Activity에서 destroy 처리함수
     * Parameters    : None
     * Return        : None
     * Descrpiton    : 
     *     음악파일을 release해준다.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mPlayer != null) {
            // release frees the player's resources, and clearing the field keeps the released
            // object from being reached through the null checks.
            mPlayer.release();
            mPlayer = null;
        }
    }
}
