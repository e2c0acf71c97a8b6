package com.game.treasurehunter;

//===========================
// 보물포인트들 사이의 연결선 클라스
//===========================
public class Line
{
    /**
     * ==================================================
     *            맴버 및 상수변수, 인터페이스들            *
     * ==================================================
     */
    // 선형태(포인트들 사이의 연결관계)
    public static final int        LINE_NOCONNECTION            = 0;           // 연결되지 않은 형태
    /**
     * These values are the digits used in the level file matrix rows. Changing them changes how
     * existing level files are read.
     */
    public static final int        LINE_ONEWAYCONNECTION         = 1;           // 한쪽으로만 연결관계
    public static final int        LINE_TWOWAYCONNECTION         = 2;           // 서로 연결된 관계
    public static final int        LINE_DOTTEDCONNECTION         = 3;           // 점선으로 연결된 관계
    public static final int        LINE_MULTICONNECTION        = 4;           // 여러번 이동할수 있는 관계
    /**
     * Adds a line only when the opposite cell is one-way; alone it just forbids the move.
     */
    public static final int        LINE_CANNOTCONNECT            = 5;           // 이 방향으로는 이동하지 못하는 관계

    // 이동상태(이미 이동을 마친 선인지 아닌지)
    public static final int        STAT_NOPASSED                 = 0;
    /**
     * The value kept in mnStat. New lines start as not passed.
     */
    public static final int        STAT_PASSED                 = 1;
    
    // 시작점
    private        int                mnStartPoint         = 0;        
    
    // 종점
    private        int                mnEndPoint            = 0;
    
    // 선연결형태
    private        int                mnType                 = 0;            
    
    // 선상태
    private        int                mnStat                    = 0;        
    /**
     * ==================================================
     *                    초기화 부분                    *
     * ==================================================
     */
    public Line(int start, int end, int type)
    {
        // start and end are indices into the manager's point list. For one-way lines the move runs
        // from start to end; for other types the lower index comes first.
        mnStartPoint = start;
        mnEndPoint = end;
        mnType = type;
    }

    /**
     * ==================================================
     *                 데이터 인터페이싱                 *
     * ==================================================
     */
    /**
     * Name        : getType
     * Function    : 선형태를 구한다.
     * Parameters    : None
     * Return        : mnType( int / 선형태 )
     */
    public int getType()
    {
        return mnType;
    }
    
    /**
     * Name        : getStartPoint
     * Function    : 시작점을 얻는다.
     * Parameters    : None
     * Return        : mnStartPoint( int / 시작점 )
     */
    public int getStartPoint()
    {
        return mnStartPoint;
    }
    
    /**
     * Name        : getEndPoint
     * Function    : 종점를 얻는다.
     * Parameters    : None
     * Return        : mnEndPoint( int / 종점 )
     */
    public int getEndPoint()
    {
        return mnEndPoint;
    }
    /**
     * Name        : getStat
     * Function    : 선상태를 얻는다.
     * Parameters    : None
     * Return        : mnStat( int / 선상태 )
     */
    public int getStat()
    {
        return mnStat;
    }
    /**
     * Name        : setStat
     * Function    : 선상태를 설정
     * Parameters    : value( int / 설정하려는 선상태 )
     * Return        : None
     */
    public void setStat(int value)
    {
        mnStat = value;
    }

}
