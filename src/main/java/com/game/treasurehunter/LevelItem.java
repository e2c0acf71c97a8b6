/*
 * Builds one square of the level grid as a frame that stacks a box image, a centred level number
 * and a lock icon, all sized from a screen scale factor given at construction. setValues fills in
 * the level number and shows or hides the lock. A click on the frame passes the stored level and
 * state to whatever observer has been assigned to mObserver.
 */
package com.game.treasurehunter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

//==============================
// 레벨의 정보를 표현해주는 박스
//==============================

public class LevelItem
    extends FrameLayout
{

    /**
     * ==================================================
     *            맴버 및 상수변수, 인터페이스들            *
     * ==================================================
     */
    // 레벨박스의 배경이 될 이미지뷰
    private     ImageView        mBoxView     = null;
    
    // 레벨번호를 보여주는 텍스트뷰
    private     CustomTextView    mLevelView     = null;
    
    // 레벨이 잠겨있는 형태를 보여주는 이미지뷰
    private     ImageView        mLockView     = null;
    
    // 레벨아이템에서 레벨을 눌렀을때 발생할 이벤트핸들러 변수
    public        LevelSelectActivity.TheObserver        mObserver    = null;
    
    // 이 레벨박스의 레벨값
    private        int             mnLevel;
    
    // 현재 설정된 레벨의 상태
    private        int             mnLevelState= 0;
    
    // 레벨패드화면 만들때의 화면에 맞게 비율
    private        float            mfScale        = 1.0f;
    /**
     * ==================================================
     *                    초기화 부분                    *
     * ==================================================
     */
    public LevelItem(Context context, float scale)
    {
        super(context);
        
        mfScale = scale;
        
        mBoxView = new ImageView(context);
        mBoxView.setImageResource(R.drawable.level_box);
        // Sizes are design values multiplied by the scale and truncated by the int cast; with a
        // scale of 2.25 the box becomes 207 by 157 pixels, since 70 times 2.25 is 157.5.
        int boxW = (int)(92.0f * mfScale);
        int boxH = (int)(70.0f * mfScale);
        FrameLayout.LayoutParams boxParam = new FrameLayout.LayoutParams(boxW, boxH, Gravity.CENTER);
        mBoxView.setLayoutParams(boxParam);
        
        mLevelView = new CustomTextView(context);
        mLevelView.setTextColor(0xff3c2017);
        // The unit is points, a seventy-second of an inch, so the text is 18 times the scale; a
        // scale of 2 gives 36 points.
        mLevelView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 18.0f * scale);
        FrameLayout.LayoutParams levelParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mLevelView.setLayoutParams(levelParam);
        
        mLockView = new ImageView(context);
        mLockView.setImageResource(R.drawable.lock);
        int lockW = (int)(31.0f * mfScale);
        int lockH = (int)(46.0f * mfScale);
        FrameLayout.LayoutParams lockParam = new FrameLayout.LayoutParams(lockW, lockH, Gravity.CENTER);
        mLockView.setLayoutParams(lockParam);
        
        // 레벨아이템을 클릭하였을때 콜백함수 이벤트
        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fields are read at click time, so the values from the latest setValues call
                // are sent; with no observer assigned the click does nothing.
                if(mObserver != null)
                    mObserver.callback(mnLevel, mnLevelState);
            }
            
        });
        
        // A frame layout draws later children on top, so adding the lock image last lets it cover
        // the number.
        this.addView(mBoxView);
        this.addView(mLevelView);
        this.addView(mLockView);
    }
    
    
    
    /**
     * ==================================================
     *                   외부 인터페이싱                 *
     * ==================================================
     */
    /**
     * 레벨을 설정하는 함수
     * @param level
     * @param state
     */
    public void setValues(int level, int state)
    {
        mnLevel = level;
        mnLevelState = state;
        mLevelView.setText(Integer.toString(mnLevel));
        // Only state 1 hides the lock; 0 or any other value leaves it visible, and GONE also takes
        // the lock out of the layout pass.
        if(state == 1) {
            mLockView.setVisibility(View.GONE);
        }
        else {
            mLockView.setVisibility(View.VISIBLE);
        }
    }
    
    public void setStars(int count)
    {
        return;
    }
}
