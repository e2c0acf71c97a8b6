package com.game.treasurehunter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads one level file from assets and holds its points, connection matrix, lines and move
 * history. The getters return these live lists, so callers that change them change this manager's
 * state.
 */
public class LevelManager
{

    /**
     * ==================================================
     *            맴버 및 상수변수, 인터페이스들            *
     * ==================================================
     */
    //=== 레벨에 필요한 전역변수들 ===
    // 컨텍스트
    private Context               mContext         = null;
    
    // 플레이필드의 포인트들
    private ArrayList<TreasurePoint>    mPoints         = new ArrayList<TreasurePoint>();
    
    // 포인트 사이의 연결선
    private ArrayList<Line>           mLines            = new ArrayList<Line>();
    
    // 이동했던 기록을 남기는 포인트들
    private ArrayList<TreasurePoint>    mHistory         = new ArrayList<TreasurePoint>();
    
    // 힌트
    private int                    mnHints         = 0;
    
    // 텍스트형태 힌트
    private String                msHint            = "";
    
    // 필드의 크기
    private int                    mnFieldWidth     = 0;
    private int                    mnFieldHeight    = 0;
    
    // 보물포인트의 개수
    private int                    mnPoints        = 0;

    // 레벨 디자인 화면화에 필요한 비율
    private float        mfWScale        = 1.0f;
    private float        mfHScale        = 1.0f;
    
    // 레벨의 정보를 나타내는 배열
    private int[][]                mMatrix            =    null;
    
    //////////////////////////////////////////////////////////////////////////////////
    /**
     * ==================================================
     *                    초기화 부분                    *
     * ==================================================
     */
    public LevelManager(Context context)
    {
        mContext = context;
    }
    
    
    /**
     * Name        : setScale
     * Function    : 화면크기에 따른 필요한 비율들을 설정
     * Parameters    : wScale        ( float / 화면너비에 따른 비율 )
     * Parameters    : hScale        ( float / 화면높이에 따른 비율 )
     * Return        : None
     * Descrpiton    : 
     *     비율에 따라 보물포인트들의 위치를 조절해준다. 
     */
    public void setScale(float wScale, float hScale)
    {
        // The stored scales also apply to points that loadLevel reads later. This loop rescales
        // only the points already loaded.
        mfWScale = wScale;
        mfHScale = hScale;
        
        for(int i=0; i<mPoints.size(); i++){
            mPoints.get(i).setScale(mfWScale, mfHScale);
        }
    }

    
    /**
     * Name        : loadLevel
     * Function    : 레벨파일을 불러들여서 보이는 뷰에 세팅한다.
     * Parameters    : level        ( int / 레벨값 )
     * Return        : None
     * Descrpiton    : 
     *     1. 레벨파일 읽기
     *     2. 파일내용에 의한 포인트값(x,y) 설정
     *     3. 파일내용에 의한 연결선 설정
     */
    void loadLevel(int level)
    {
        // Only levels up to TOTAL_LEVELS (20) are read. For a larger number, everything from the previous level
        // stays as it was.
        if(level>Configuration.TOTAL_LEVELS) return;
        
        // The lists, point count and hint text are reset before reading, so a file that cannot be
        // opened leaves the point and line lists empty.
        mPoints.clear();
        mLines.clear();
        mHistory.clear();
        msHint = "";
        mnPoints = 0;
        InputStream is = null;
        try
        {
            //========= 레벨파일을 읽어들여서 =============
            String filePath = "data/" + level + ".cst";
            is = mContext.getAssets().open(filePath);
            if(is != null){
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String strBuf = "";
                
                // 필드의 너비
                strBuf = br.readLine();
                // If a line is missing, the field keeps the value from the previously loaded
                // level.
                if(strBuf != null){
                    mnFieldWidth = Integer.parseInt(strBuf);
                }
                
                // 필드의 길이
                strBuf = br.readLine();
                if(strBuf != null){
                    mnFieldHeight = Integer.parseInt(strBuf);
                }
                
                // 보물포인트의 개수
                strBuf = br.readLine();
                if(strBuf != null){
                    mnPoints = Integer.parseInt(strBuf);
                }
                
                // 보물포인트의 좌표값들 설정
                for(int i=0; i<mnPoints; i++)
                {
                    strBuf = br.readLine();
                    if(strBuf != null){
                        // Coordinates are separated by a single space, left value first, then top.
                        String[] strPos = strBuf.split(" ");
                        int left = Integer.parseInt(strPos[0]);
                        int top = Integer.parseInt(strPos[1]);
                        mPoints.add(new TreasurePoint(left, top));
                    }
                }
                
                // 보물포인트들 사이의 연결관계를 정리하는 행렬을 초기화
                mMatrix = new int[mnPoints][mnPoints];
                
                // 레벨디자인에 필요한 정보들을 설정하기
                for(int i=0; i<mnPoints; i++)
                {
                    strBuf = br.readLine();
                    if(strBuf != null) {
                        char[] pChars = strBuf.toCharArray();
                        for(int j=0; j<mnPoints; j++)
                        {
                            // Each character is one digit; the row "0210" gives 0, 2, 1, 0, which
                            // map to the Line type constants.
                            mMatrix[i][j] = pChars[j]-'0';
                        }
                    }
                }
                
                // 힌트 설정
                strBuf = br.readLine();
                if(strBuf != null) {
                    mnHints = Integer.parseInt(strBuf);
                }
                
                // 텍스트힌트 설정
                strBuf = br.readLine();
                if(strBuf != null) {
                    msHint = strBuf;
                }
                
                
                isr.close();
            }
        }catch(FileNotFoundException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The asset stream is closed whether or not the file was read to its end.
            try {
                if(is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        //=========================================
        // 실제 화면 화면비율에 의한 수정
        //=========================================
        for(int i=0; i<mPoints.size(); i++){
            mPoints.get(i).setScale(mfWScale, mfHScale);
        }
        
        //=========================================
        // 보물포인트들 사이를 연결해주는 선들 설정
        //=========================================
        for(int i=0; i<mnPoints-1; i++)
        {
            for(int j=i+1; j<mnPoints; j++)
            {
                switch(mMatrix[i][j])
                {
                case Line.LINE_NOCONNECTION:
                    break;
                case Line.LINE_ONEWAYCONNECTION:
                    // A one-way line from i to j is added only when the reverse cell is
                    // CANNOTCONNECT; any other reverse value adds nothing.
                    if(mMatrix[j][i] == Line.LINE_CANNOTCONNECT)
                    {
                        mLines.add(new Line(i, j, Line.LINE_ONEWAYCONNECTION));
                    }
                    break;
                case Line.LINE_TWOWAYCONNECTION:
                    mLines.add(new Line(i, j, Line.LINE_TWOWAYCONNECTION));
                    break;
                case Line.LINE_DOTTEDCONNECTION:
                    mLines.add(new Line(i, j, Line.LINE_DOTTEDCONNECTION));
                    break;
                case Line.LINE_MULTICONNECTION:
                    mLines.add(new Line(i, j, Line.LINE_MULTICONNECTION));
                    break;
                case Line.LINE_CANNOTCONNECT:
                    if(mMatrix[j][i] == Line.LINE_ONEWAYCONNECTION)
                    {
                        // This is the mirrored case: the upper cell forbids the move and the lower
                        // cell allows it, so the Line starts at j.
                        mLines.add(new Line(j, i, Line.LINE_ONEWAYCONNECTION));
                    }
                    break;
                }
            }
        }
    }

    /**
     * ==================================================
     *                 데이터 인터페이싱                 *
     * ==================================================
     */

    /**
     * Name        : getPoints
     * Function    : 포인트객체들을 얻어낸다
     * Parameters    : None
     * Return        : mPoints( ArrayList<TreasurePoint> / 포인트객체집합 )
     * Descrpiton    : 
     *     
     */
    public ArrayList<TreasurePoint> getPoints(){
        return mPoints;
    }
    
    /**
     * Name        : getLines
     * Function    : 포인트객체들 사이를 연결하는 선객체들을 얻어낸다.
     * Parameters    : None
     * Return        : mLines( ArrayList<Line> / 선객체집합 )
     * Descrpiton    : 
     *     
     */
    public ArrayList<Line> getLines(){
        return mLines;
    }

    /**
     * Name        : getHistory
     * Function    : 이동한 력사를 얻어낸다.
     * Parameters    : None
     * Return        : mHistory( ArrayList<TreasurePoint> / 이동한 점들 )
     * Descrpiton    : 
     *     
     */
    public ArrayList<TreasurePoint> getHistory(){
        return mHistory;
    }

    /**
     * Name        : getHint
     * Function    : 힌트문자렬
     * Parameters    : None
     * Return        : msHint( String / 힌트문자렬 )
     * Descrpiton    : 
     *     
     */
    public String getHint()
    {
        return msHint;
    }
    
    /**
     * Name        : getHints
     * Function    : 힌트갯수를 얻어낸다.
     * Parameters    : None
     * Return        : mnHints( int / 힌트개수 )
     * Descrpiton    : 
     *     
     */
    public int getHints(){
        return mnHints;
    }

    /**
     * Name        : addHistory
     * Function    : 이동한 력사를 등록한다.
     * Parameters    : pastPoint        ( TreasurePoint / 해당 이동점 )
     * Return        : 성공/실패( bool)
     * Descrpiton    : 
     *     
     */
    public boolean addHistory(TreasurePoint pastPoint)
    {
        // The first point is always accepted because there is no previous point to check against.
        if(mHistory.size() == 0)
        {
            mHistory.add(new TreasurePoint(pastPoint));
        }
        else 
        {
            // Later points are checked only against the last entry. On refusal the history is left
            // unchanged and false is returned.
            if(canAddHistory(mHistory.get(mHistory.size()-1),pastPoint))
                mHistory.add(new TreasurePoint(pastPoint));
            else return false;
        }
        
        return true;
    }

    /**
     * Name        : getPointIndex
     * Function    : 해당 포인트의 색인을 얻어낸다.
     * Parameters    : point        ( TreasurePoint / 해당 포인트 )
     * Return        : index( int / 포인트의 색인, 없으면 0 )
     * Descrpiton    : 
     *     
     */
    public int getPointIndex(TreasurePoint point)
    {
        // Returns the last matching index. If nothing matches, it returns 0, which is the same as
        // the first point.
        int index = 0;
        for(int i=0; i<mPoints.size(); i++)
        {
            TreasurePoint thePoint = mPoints.get(i);
            if(thePoint.isEquals(point)) index = i;
        }
        
        return index;
    }

    /**
     * Name        : hasHistory
     * Function    : 이미 지나온 포인트인지를 판단
     * Parameters    : point        ( TreasurePoint / 해당 이동점 )
     * Return        : 성공/실패( bool)
     * Descrpiton    : 
     *     
     */
    public boolean hasHistory(TreasurePoint point)
    {
        TreasurePoint thePoint = null;
        boolean bHas = false;
        for(int i=0; i<mHistory.size(); i++)
        {
            thePoint = mHistory.get(i);
            // True if the point was visited at any time, not only last.
            if(thePoint.isEquals(point)) bHas = true;
        }
        
        return bHas;
    }
    
    /**
     * Name        : hasHistory
     * Function    :     해당 선이 이미 지나간 선인지를 판단
     * Parameters    : prePoint        ( TreasurePoint / 전 포인트 )
     * Parameters    :     curPoint        ( TreasurePoint / 현재 포인트 )
     * Return        : 성공/실패( bool)
     * Descrpiton    : 
     *     
     */
    public boolean hasHistory(TreasurePoint prePoint, TreasurePoint curPoint)
    {
        TreasurePoint thePoint = null;
        boolean bHas = false;
        for(int i=0; i<mHistory.size(); i++)
        {
            thePoint = mHistory.get(i);
            
            // True if curPoint directly followed prePoint anywhere in the history, meaning that
            // edge was already travelled in that direction.
            if(thePoint.isEquals(prePoint))
            {
                if(i < mHistory.size()-1)
                {
                    TreasurePoint nextPoint = mHistory.get(i+1);
                    if(nextPoint.isEquals(curPoint)) bHas = true;
                }
            }
        }
        
        return bHas;
    }
    
    /**
     * Name        : canAddHistory
     * Function    : 전점과 현재점사이를 이동할수 있는가를 판단
     * Parameters    : prePoint        ( TreasurePoint / 전 포인트 )
     * Parameters    :     curPoint        ( TreasurePoint / 현재 포인트 )
     * Return        : 성공/실패( bool)
     * Descrpiton    : 
     *     
     */
    public boolean canAddHistory(TreasurePoint prePoint, TreasurePoint curPoint)
    {
        int preInd = 100, curInd = 100;
        for(int i=0; i<mPoints.size(); i++)
        {
            TreasurePoint thePoint = mPoints.get(i);
            if(thePoint.isEquals(prePoint)) preInd = i;
            if(thePoint.isEquals(curPoint)) curInd = i;
        }
        
        // Multi edges can be travelled any number of times. No-connection and cannot-connect cells
        // never allow a move. Every other type can be used only once.
        if(mMatrix[preInd][curInd] == Line.LINE_MULTICONNECTION)
        {
            return true;
        }

        else if(mMatrix[preInd][curInd] == Line.LINE_CANNOTCONNECT || mMatrix[preInd][curInd] == Line.LINE_NOCONNECTION)
        {
            return false;
        }

        else 
        {
            // Both directions are checked, so an edge travelled A to B also blocks a later B to A.
            if(hasHistory(prePoint, curPoint)) return false;
            if(hasHistory(curPoint, prePoint)) return false;
            return true;
        }
    }
    
    /**
     * Name        : failed
     * Function    : 더이상 지나갈수 없는 지역이여서 미션실패처리해야하는가를 판정
     * Parameters    : targetX            ( int / 해당 포인트 X값 )
     * Parameters    : targetY            ( int / 해당 포인트 Y값 )
     * Return        : 미션실패/미션가능（ bool)
     * Descrpiton    : 
     *     
     */
    public boolean failed(int targetX, int targetY)
    {
        boolean bFail = true;
        
        TreasurePoint lastTarget = null;
        for(int i=0; i<mPoints.size(); i++)
        {
            // Straight-line distance in view pixels between the target and each point.
            double dist = Math.sqrt((targetX-mPoints.get(i).getViewXPos())*(targetX-mPoints.get(i).getViewXPos())
                    + (targetY-mPoints.get(i).getViewYPos())*(targetY-mPoints.get(i).getViewYPos()));
            // The hit radius is 15 design units times the height scale; at scale 2.0 any point
            // within 30 pixels counts. The first match in list order wins.
            if(dist<10.0f*mfHScale*1.5f)
            {
                lastTarget = mPoints.get(i);
                break;
            }
        }
        
        // With no point near the target the result is failure. Otherwise it fails only when no
        // point can be reached from that point.
        if(lastTarget != null)
        {
            for(int i=0; i<mPoints.size(); i++)
            {
                if(canAddHistory(lastTarget, mPoints.get(i)))
                {
                    bFail = false; 
                    break;
                }
            }
        }
        
        return bFail;
    }
    
    /**
     * Name        : getFieldWidth
     * Function    : 필드의 너비를 구한다.
     * Parameters    : None
     * Return        : mnFieldWidth( int / 너비 )
     */
    public int getFieldWidth()
    {
        return mnFieldWidth;
    }

    /**
     * Name        : getFieldHeight
     * Function    : 필드의 길이를 구한다.
     * Parameters    : None
     * Return        : mnFieldHeight( int / 길이 )
     */
    public int getFieldHeight()
    {
        return mnFieldHeight;
    }
    
}
