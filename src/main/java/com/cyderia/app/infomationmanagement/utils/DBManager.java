/*
 * Static helpers over an xUtils DbUtils handle for the local database "mstps". dbUtils opens the
 * database, turns on transactions and debug logging, and creates the user, attendance and branch
 * tables if they are absent. Every other method takes that returned handle as its first argument.
 * Each method catches DbException, prints the stack trace and carries on, so a failed write is
 * silent and a failed read returns null (queryCount returns 0). No state is kept between calls;
 * the caller holds the handle and passes it back in.
 */
package com.cyderia.app.infomationmanagement.utils;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.cyderia.app.infomationmanagement.home.bean.User;
import com.cyderia.app.infomationmanagement.office.bean.Attendance;
import com.cyderia.app.infomationmanagement.office.bean.Branch;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库管理
 */
public class DBManager {

    /**
     * 创建表
     */
    public static DbUtils dbUtils(Context context){

        // The same database name is opened on each call; a table-creation error is swallowed, so
        // the handle is returned even if a table could not be created.
        DbUtils dbUtils = DbUtils.create(context, "mstps");
        dbUtils.configAllowTransaction(true);
        dbUtils.configDebug(true);
        try {
            dbUtils.createTableIfNotExist(User.class);
            dbUtils.createTableIfNotExist(Attendance.class);
            dbUtils.createTableIfNotExist(Branch.class);
            dbUtils.createTableIfNotExist(Attendance.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return dbUtils;
    }

    /**
     * 保存本地通讯录下属
     * @param dbUtils
     * @param users
     */
    public static void saveUser(DbUtils dbUtils,List<User> users) {
        try {
            // The success log line is reached only when saveAll throws nothing.
            dbUtils.saveAll(users);
            Log.i("123","保存成功");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取下属本地通讯录
     * @param dbUtils
     * @return
     */
    public static List<User> getUsers(DbUtils dbUtils){

        List<User> users = null;
        try {
            // Reads every row of the user table; users stays null if the query throws.
            users = dbUtils.findAll(Selector.from(User.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return users;
    }

    /**
     * 根据staffid取本地通讯录中的下属
     * @param dbUtils
     * @return
     */
    public static User getUser(DbUtils dbUtils,String staffid){

        User user = null;
        try {
            // Returns the first row whose staffid column equals the argument, or null when no row
            // matches or the query fails.
            user = dbUtils.findFirst(Selector.from(User.class).where("staffid","=",staffid));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 更新下属本地通讯录
     * @param dbUtils
     * @param users
     */
    public static void updateUser(DbUtils dbUtils,User users){

        try {
            // saveOrUpdate updates the stored row when the entity's id already exists and inserts
            // it otherwise.
            dbUtils.saveOrUpdate(users);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    public static void saveAttendance(DbUtils dbUtils,Attendance attendance) {
        try {
            // Uses a plain save rather than saveOrUpdate, so each call adds a new attendance row.
            dbUtils.save(attendance);
            Log.i("123","保存成功");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询当前用户指定类型的考勤数据条数
     * @param dbUtils
     * @param currentTpye
     * @return
     */
    public static int queryCount(DbUtils dbUtils,String currentTpye, Context context) {

        List<Attendance> list = new ArrayList<Attendance>();
        try {
            // The table is created here as well, so the count query still runs when the handle was
            // not obtained through dbUtils.
            dbUtils.createTableIfNotExist(Attendance.class);
            // Filters on both the given currentType and the staffid stored in preferences, so the
            // count is per logged-in user. For example, three matching rows for this staffid plus
            // two for another staffid give a count of 3.
            list = dbUtils.findAll(Selector.from(Attendance.class).where("currentType","=",currentTpye).and("staffid","=",PreferenceUtils.loadUser(context,PreferenceUtils.STAFFID)));

        } catch (DbException e) {
            e.printStackTrace();
        }
        // If the query throws, list is still the empty list made above, so the result is 0.
        return list.size();
    }

    /**
     * 删除time大于currentTime的考勤数据
     * @param dbUtils
     * @param currentTime
     */
    public static void deleteData(DbUtils dbUtils,String currentTime){

        try {
            // Removes attendance rows whose time column compares greater than currentTime under
            // SQLite's rules for the stored value; all other rows stay.
            dbUtils.delete(Attendance.class,WhereBuilder.b("time", ">", currentTime));
            Log.i("123","刪除成功");
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除表格
     * @param dbUtils
     */
    public static void dropTable(DbUtils dbUtils){

        try {
            // Only the user and branch tables are dropped, and attendance rows survive; these two
            // tables must be recreated, for example by calling dbUtils again, before they are
            // used.
            dbUtils.dropTable(User.class);
            dbUtils.dropTable(Branch.class);
            Log.i("123","刪除表格成功");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存下属
     * @param dbUtils
     * @param list
     */
    public static void saveAllBranch(DbUtils dbUtils,List<Branch> list){

        try {
            dbUtils.saveAll(list);
            // Each staffid is logged only after saveAll has succeeded for the whole list.
            for(int i=0;i<list.size();i++){
                Log.i("123","baocun:"+list.get(i).getStaffid());
            }
            Log.i("123", "下属保存成功");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据下属的staffid 取下属对象
     * @param dbUtils
     * @param staffid
     * @return
     */
    public static Branch getUnreadNumber(DbUtils dbUtils,String staffid){

        Branch branch = null;
        try {
            Log.i("123","下属staffid:"+staffid);
            // This is the same lookup as getUser but on the branch table; it returns null when no
            // branch row has this staffid.
            branch = dbUtils.findFirst(Selector.from(Branch.class).where("staffid","=",staffid));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return branch;
    }

    /**
     * 更新下属对象
     * @param dbUtils
     * @param branch
     */
    public static void updateBanch(DbUtils dbUtils,Branch branch){
        try {
            // Inserts or updates depending on whether the branch's id is already stored, as in
            // updateUser.
            dbUtils.saveOrUpdate(branch);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
