/*
 * Course detail record with read-only course facts and statistics, plus two values the app sets
 * itself: classId and the isAdded mark. It and its nested LeaveStudent are Serializable, so a
 * whole course, including its leave list, can be serialized as one unit.
 */
package com.pelnevel.android.lyyd.timetable.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情：课程信息、成绩统计（gkl 不及格率，pjf 平均分，lszgf 历史最高分，zgfbczrs 最高分人数，zgfzscj 最高分成绩），
 * 上课人数与男女比例（skrs，nansbl/nvsbl 百分数）和请假学生
 */
public class CourseDetailEntity implements Serializable {
    private String kcmc;
    private String skdd;
    private String qsjsz;
    private String dsz;
    private String xqj;
    private String djj;
    private String skls;
    private String xn;
    private String xq;
    private String skbj;
    private String sksj;
    /**
     * The statistics are kept as text, so numbers must be parsed before any arithmetic, and an
     * absent value is null.
     */
    private String gkl;
    private String pjf;
    private String lszgf;
    private String zgfbczrs;
    private String zgfzscj;
    private String skrs;
    private String dm;
    /**
     * Percentages as text; nothing here checks that the two add up.
     */
    private String nansbl;
    private String nvsbl;
    /**
     * courseId and spliceClassId have only getters; classId has only a setter.
     */
    private String courseId;
    private String spliceClassId;
    private String classId;
    /**
     * The only boolean here; false until setIsAdded is called or parsing sets it.
     */
    private boolean isAdded;
    /**
     * Null when no leave list is set.
     */
    private List<LeaveStudent> leaveStudent;

    public String getKcmc() {
        return kcmc;
    }

    public String getSkdd() {
        return skdd;
    }

    public String getQsjsz() {
        return qsjsz;
    }

    public String getDsz() {
        return dsz;
    }

    public String getXqj() {
        return xqj;
    }

    public String getDjj() {
        return djj;
    }

    public String getSkls() {
        return skls;
    }

    public String getXn() {
        return xn;
    }

    public String getXq() {
        return xq;
    }

    public String getSkbj() {
        return skbj;
    }

    public String getSksj() {
        return sksj;
    }

    public String getGkl() {
        return gkl;
    }

    public String getPjf() {
        return pjf;
    }

    public String getLszgf() {
        return lszgf;
    }

    public String getZgfbczrs() {
        return zgfbczrs;
    }

    public String getZgfzscj() {
        return zgfzscj;
    }

    public String getSkrs() {
        return skrs;
    }

    public String getDm() {
        return dm;
    }

    public String getNansbl() {
        return nansbl;
    }

    public String getNvsbl() {
        return nvsbl;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getSpliceClassId() {
        return spliceClassId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setIsAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }

    public List<LeaveStudent> getLeaveStudent() {
        return leaveStudent;
    }

    /** 请假学生 */
    public static class LeaveStudent implements Serializable {
        private String student_name;
        private String student_no;
        private String class_name;

        public String getStudent_name() {
            return student_name;
        }

        public String getStudent_no() {
            return student_no;
        }

        public String getClass_name() {
            return class_name;
        }
    }
}
