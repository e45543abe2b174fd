/*
 * Drives the attendance sheet through Robolectric: today's sign-in and sign-out rows, the morning
 * plan and clock-in, the evening summary with a picture and clock-out, and a past day reached
 * through the calendar. open logs in a staff id and can give the device a last known GPS fix;
 * loaded waits for the sheet's two rows. takePhoto plays both the camera screen and the preview by
 * hand, handing each result back to the sheet. clock and reloaded use the order of recorded server
 * requests to know that a save went through and the sheet was fetched again after it. Each test
 * logs in with its own staff id.
 */
package com.cyderia.app.infomationmanagement.office.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyderia.app.infomationmanagement.AppTesting;
import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.utils.DateUtils;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.StandInServer;

/** 考勤: today's sheet, the morning plan and clock-in, the evening summary and clock-out, a past day. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends AppTesting {

    /**
     * The sheet's endpoint; reloaded looks for a fetch of it that comes after a save.
     */
    private static final String SHEET = "api/attendance/getAttendanceAndReport";

    /** FileProvider keeps the roots of the first data folder it saw; each test has a folder of its own. */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Logs in as staffid (the device located when asked) and opens 考勤打卡 as the office menu does. */
    private AttendanceDailyActivity open(String staffid, boolean located) {
        // Every step of open acts on the application object, so the login and the location are set
        // before the activity is built.
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.saveLoginUser(app, PreferenceUtils.STAFFID, staffid);
        // With a location, the fine-location permission is granted and a GPS fix at longitude
        // 121.47, latitude 31.23 is set. The clock-in later sends it longitude first, as
        // "121.47,31.23".
        if (located) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLongitude(121.47);
            here.setLatitude(31.23);
            here.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
        return loaded(Robolectric.buildActivity(AttendanceDailyActivity.class).setup().get());
    }

    /**
     * The sheet counts as ready when there are exactly two rows and the empty view is gone. It is
     * generic so the detail screen can reuse it.
     */
    private static <A extends Activity> A loaded(A a) {
        waitFor(() -> rows(a).getChildCount() == 2 && a.findViewById(R.id.layout_emptyview).getVisibility() == View.GONE);
        return a;
    }

    /** Waits for a new request to endpoint (there were `before`) and the sheet reloaded after it. */
    private static void reloaded(Activity a, String endpoint, int before) {
        // The loop keeps the last index of the endpoint and the last index of the sheet. For
        // example, [sheet, saveReport] gives sheet=0 and last=1, so it keeps waiting; [sheet,
        // saveReport, sheet] gives sheet=2, which is greater than 1, so it is done.
        waitFor(() -> {
            List<StandInServer.Request> all = server.requests();
            // -1 means not seen. If the endpoint never appears, the count check against before
            // fails anyway.
            int last = -1, sheet = -1;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).endpoint.equals(endpoint)) last = i;
                if (all.get(i).endpoint.equals(SHEET)) sheet = i;
            }
            return requests(endpoint) > before && sheet > last;
        });
        // Waits for the two rows again, since the reload rebuilds the row views.
        loaded(a);
    }

    private static LinearLayout rows(Activity a) {
        return a.findViewById(R.id.linear_parent_box);
    }

    /**
     * Row 0 is sign-in and row 1 is sign-out, as the assertions in the first test show.
     */
    private static View view(Activity a, int row, int id) {
        return rows(a).getChildAt(row).findViewById(id);
    }

    /** The texts of the report lines a row shows. */
    private static List<String> report(Activity a, int row) {
        LinearLayout lines = (LinearLayout) view(a, row, R.id.linear_show_report);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) texts.add(text(lines.getChildAt(i), R.id.tv_content));
        return texts;
    }

    /**
     * Writes a 64×48 black JPEG to a temp file, for places where a file path is handed in directly
     * rather than shot through the camera.
     */
    private static String jpeg() throws IOException {
        File f = File.createTempFile("shot", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getPath();
    }

    /** The camera (CaptureActivity) takes a photo, the preview uses it; the sheet then compresses and uploads it. */
    private static void takePhoto(AttendanceDailyActivity a) throws IOException {
        // The sheet starts the camera screen itself; the test waits for that start and builds the
        // screen from its intent.
        Intent capture = waitForStart(a, CaptureActivity.class);
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        // The camera screen asks for ACTION_IMAGE_CAPTURE with an output Uri. The test writes a
        // JPEG to that Uri through the content resolver, as a camera app would.
        Intent shot = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        try (OutputStream out = camera.getContentResolver()
                .openOutputStream((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // The capture result comes back as OK with no data, so the image can only come from the
        // Uri. The camera screen must finish and pass its own result to the sheet.
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        shadowOf(a).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // The sheet then opens the preview, and its "use" button sets the result that is passed
        // back.
        Intent preview = waitForStart(a, ShowPictureActivity.class);
        ShowPictureActivity show = Robolectric.buildActivity(ShowPictureActivity.class, preview).setup().get();
        show.findViewById(R.id.show_pic_use).performClick();
        shadowOf(a).receiveResult(preview, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
    }

    /** Clocks in or out with a photo; returns the saveAttendance request once the sheet has reloaded. */
    private static StandInServer.Request clock(AttendanceDailyActivity a) throws IOException {
        // The save count is taken first, so reloaded waits for a new saveAttendance rather than an
        // earlier one.
        int saves = requests("attendance/saveAttendance");
        takePhoto(a);
        reloaded(a, "attendance/saveAttendance", saves);
        return server.last("attendance/saveAttendance");
    }

    /** Writes the morning plan (one line a text) and submits it. */
    private static void submitPlan(AttendanceDailyActivity a, String... plans) {
        // Signing in opens the plan editor in row 0.
        view(a, 0, R.id.btn_sign).performClick();
        LinearLayout lines = (LinearLayout) view(a, 0, R.id.linear_report_plan);
        for (int i = 0; i < plans.length; i++) {
            if (i > 0) lines.getChildAt(i - 1).findViewById(R.id.iv_add).performClick();
            type(lines.getChildAt(i), R.id.et_plan, plans[i]);
        }
        view(a, 0, R.id.iv_submit_plan).performClick();
    }

    @Test
    public void todaysSheetShowsTheSignInAndSignOutRows() {
        // Opened without a location, since this test never reaches a clock-in.
        AttendanceDailyActivity a = open("8001", false);
        StandInServer.Request sheet = server.last(SHEET);
        assertEquals("8001", sheet.param("staffid"));
        // The sheet fetch sends submit_type "1" and a time starting with today's date and a space.
        assertEquals("1", sheet.param("submit_type"));
        assertTrue(sheet.param("time").startsWith(DateUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd ")));
        assertEquals("考勤", text(a.getWindow().getDecorView(), R.id.tv_activity_concat_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.comment_search).getVisibility());

        View in = rows(a).getChildAt(0), out = rows(a).getChildAt(1);
        assertEquals("09:00", text(in, R.id.tv_time));
        assertEquals(DateUtils.getDuringDay(9), text(in, R.id.tv_desc));
        assertEquals("签到", text(in, R.id.btn_sign));
        assertEquals("18:00", text(out, R.id.tv_time));
        assertEquals("签退", text(out, R.id.btn_sign));
        // The sign-out row hides its status until there is a clock-out.
        assertEquals(View.GONE, out.findViewById(R.id.tv_status).getVisibility());

        out.findViewById(R.id.btn_sign).performClick(); // no report yet
        waitForToast("请先填写日报签到");
    }

    @Test
    public void morningPlanIsSavedThenThePhotoClocksInWithTheDevicesLocation() throws IOException {
        AttendanceDailyActivity a = open("8002", true);
        // Waits until the location has been stored in the LOCATIONS preference before starting the
        // plan.
        waitFor(() -> !PreferenceUtils.loadStr(a, PreferenceUtils.LOCATIONS).isEmpty());
        view(a, 0, R.id.btn_sign).performClick();
        LinearLayout lines = (LinearLayout) view(a, 0, R.id.linear_report_plan);
        // Two adds make three lines, and deleting the third leaves two, which the next check
        // confirms.
        lines.getChildAt(0).findViewById(R.id.iv_add).performClick();
        lines.getChildAt(1).findViewById(R.id.iv_add).performClick();
        lines.getChildAt(2).findViewById(R.id.iv_del).performClick();
        assertEquals(2, lines.getChildCount());
        type(lines.getChildAt(0), R.id.et_plan, "拜访客户");
        // The count is taken first, so the rejected submit can be shown to send no saveReport.
        int reports = requests("api/saveReport");
        view(a, 0, R.id.iv_submit_plan).performClick(); // the second line is empty
        waitForToast("工作计划不能为空或者是输入非法字符");
        assertEquals(reports, requests("api/saveReport"));

        type(lines.getChildAt(1), R.id.et_plan, "整理保单");
        view(a, 0, R.id.iv_submit_plan).performClick();
        // Submitting the plan leads into the camera, so clock takes the photo and waits for the
        // save and the reload after it.
        StandInServer.Request save = clock(a);
        StandInServer.Request report = server.last("api/saveReport");
        assertEquals("8002", report.param("staffid"));
        assertEquals(Arrays.asList("拜访客户", "整理保单"), plans(report.param("content")));
        StandInServer.Request upload = server.last("attendance/upload");
        assertEquals("8002", upload.param("staffid"));
        assertTrue(upload.files.get("photo").length() > 0);
        assertEquals("8002", save.param("staffid"));
        // type "0" marks a clock-in, and the photo's server path is sent as url.
        assertEquals("0", save.param("type"));
        assertEquals("121.47,31.23", save.param("location"));
        assertTrue(save.param("url").startsWith("/upload/"));

        assertEquals(View.GONE, view(a, 0, R.id.btn_sign).getVisibility());
        // Whether the status reads on time or late depends on the wall clock when the test runs,
        // so either is accepted.
        assertTrue(Arrays.asList("正常", "迟到").contains(text(rows(a).getChildAt(0), R.id.tv_status)));
        assertEquals(Arrays.asList("拜访客户", "整理保单"), report(a, 0));
        view(a, 0, R.id.iv_attendace_image).performClick();
        // Tapping the clock-in photo opens the zoom screen with the same url that was saved.
        Intent zoom = waitForStart(a, "com.cyderia.app.infomationmanagement.office.activities.ZoomImageActivity");
        assertEquals(save.param("url"), zoom.getStringExtra("imageUrl"));
    }

    private static List<String> plans(String content) {
        List<String> plans = new ArrayList<>();
        // content is a JSON array of objects, and only each object's plan field is kept.
        for (Object p : JSON.parseArray(content)) plans.add(((JSONObject) p).getString("plan"));
        return plans;
    }

    @Test
    public void withoutALocationThePhotoIsNotUploaded() throws IOException {
        AttendanceDailyActivity a = open("8005", false);
        int uploads = requests("attendance/upload");
        // The preview's result is delivered straight to onActivityResult with a file path. With no
        // location granted, a toast is shown and the upload count stays the same.
        a.onActivityResult(AttendanceDailyActivity.ShowPicCode, Activity.RESULT_OK,
                new Intent().putExtra("imagePath", jpeg()));
        waitForToast("请允许访问当前位置，否则无法实现打卡");
        assertEquals(uploads, requests("attendance/upload"));
    }

    @Test
    public void eveningSummaryWithAPictureUpdatesTheReportThenClocksOut() throws IOException {
        AttendanceDailyActivity a = open("8003", true);
        int reports = requests("api/saveReport");
        // submitPlan ends at the camera, which is left unanswered, so the plan is saved but there
        // is no clock-in photo.
        submitPlan(a, "拜访客户");
        waitForStart(a, CaptureActivity.class); // the camera is left without a photo
        // Waits for the report save and the sheet fetch after it.
        reloaded(a, "api/saveReport", reports);
        // Sign-out is still refused at this point.
        view(a, 1, R.id.btn_sign).performClick();
        waitForToast("请先填写日报签到");
        view(a, 0, R.id.btn_sign).performClick(); // signed in without a photo: the camera again
        clock(a);

        view(a, 1, R.id.btn_sign).performClick();
        // An empty summary line is rejected with a toast.
        view(a, 1, R.id.iv_submit_summary).performClick();
        waitForToast("工作小结不能为空或者是输入非法字符");
        View line = ((LinearLayout) view(a, 1, R.id.linear_report_summary)).getChildAt(0);
        type(line, R.id.et_summary, "客户已签单");
        line.findViewById(R.id.iv_choose_photo).performClick();
        // The picture button opens the multi-image selector with the camera allowed and
        // select_count_mode 0.
        Intent pick = waitForStart(a, "com.cyderia.app.infomationmanagement.mine.imageselector.MultiImageSelectorActivity");
        assertTrue(pick.getBooleanExtra("show_camera", false));
        assertEquals(0, pick.getIntExtra("select_count_mode", -1));
        // One temp JPEG path is returned as the selection, and the sheet uploads it to
        // calendarApi/uploadImg.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(jpeg()))));
        // The picture button's tag holds the uploaded path; the test waits until it is no longer
        // "".
        waitFor(() -> !"".equals(line.findViewById(R.id.iv_choose_photo).getTag()));
        String picture = (String) line.findViewById(R.id.iv_choose_photo).getTag();
        assertTrue(server.last("calendarApi/uploadImg").files.containsKey("photo"));

        // Submitting the summary leads into the camera again, and this time clock completes the
        // clock-out.
        view(a, 1, R.id.iv_submit_summary).performClick();
        StandInServer.Request save = clock(a);
        StandInServer.Request update = server.last("api/updateReport");
        // The first entry of the updated report carries the plan, the summary and the picture path
        // together.
        JSONObject content = JSON.parseArray(update.param("content")).getJSONObject(0);
        assertEquals("客户已签单", content.getString("summary"));
        assertEquals(picture, content.getString("picUrl"));
        assertEquals("拜访客户", content.getString("plan"));
        assertEquals("8003", save.param("staffid"));

        assertEquals(Collections.singletonList("客户已签单"), report(a, 1));
        assertEquals(View.VISIBLE, view(a, 1, R.id.tv_status).getVisibility());
        assertEquals(View.VISIBLE, view(a, 1, R.id.iv_summary).getVisibility());
    }

    /** Scrolls the calendar's week rows to the day's week and taps its cell, as a finger does. */
    private static void tapDay(CalendarView days, int year, int month, int day) {
        // Idling the main looper lets the calendar lay out its week rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView weeks = days.findViewById(android.R.id.list);
        // mFirstDay is a private field of a week row, read by reflection; the top row's first day
        // is the base for scrolling.
        android.icu.util.Calendar top = ReflectionHelpers.getField(weeks.getChildAt(0), "mFirstDay");
        // Counts whole weeks from the top row to the target day. If both are at midnight and 16
        // days apart, 16·86400000/604800000 gives 2, so the list moves two rows. GregorianCalendar
        // months start at 0.
        long away = new GregorianCalendar(year, month, day).getTimeInMillis() - top.getTimeInMillis();
        weeks.setSelection(weeks.getFirstVisiblePosition() + (int) (away / (7 * 86400000L)));
        shadowOf(Looper.getMainLooper()).idle();
        // After the scroll, each visible week's seven days are checked for the target date.
        for (int row = 0; row < weeks.getChildCount(); row++) {
            View week = weeks.getChildAt(row);
            android.icu.util.Calendar first = ReflectionHelpers.getField(week, "mFirstDay");
            for (int d = 0; d < 7; d++) {
                android.icu.util.Calendar cell = (android.icu.util.Calendar) first.clone();
                cell.add(android.icu.util.Calendar.DAY_OF_MONTH, d);
                if (cell.get(android.icu.util.Calendar.YEAR) == year && cell.get(android.icu.util.Calendar.MONTH) == month
                        && cell.get(android.icu.util.Calendar.DAY_OF_MONTH) == day) {
                    // When week numbers are shown, the first eighth of the row is the number
                    // column, and the remaining width is split into 7 cells. Without numbers and a
                    // width of 800, d=2 gives x = 2.5·800/7 ≈ 285.7.
                    float start = days.getShowWeekNumber() ? week.getWidth() / 8f : 0;
                    float x = start + (d + 0.5f) * (week.getWidth() - start) / 7, y = week.getTop() + week.getHeight() / 2f;
                    long t = SystemClock.uptimeMillis();
                    // A down and an up at the same point, 50 ms apart, make a tap.
                    weeks.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    weeks.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                    return;
                }
            }
        }
        // Reached only when no visible row holds the day after the scroll.
        throw new AssertionError("the day is not on screen");
    }

    @Test
    public void historyIconOpensTheCalendarAndAPickedDayShowsThatDay() {
        AttendanceDailyActivity a = open("8004", false);
        a.findViewById(R.id.comment_search).performClick();
        Intent calendar = waitForStart(a, AttendanceCalendarActivity.class);
        AttendanceCalendarActivity c = Robolectric.buildActivity(AttendanceCalendarActivity.class, calendar).setup().get();
        CalendarView days = c.findViewById(R.id.calendar_attendance);
        // Month 11 is December, which is why the intent carries 2026-12-01.
        tapDay(days, 2026, 11, 1);
        Intent day = waitForStart(c, AttendanceDailyDetailActivity.class);
        assertEquals("2026-12-01", day.getStringExtra("date"));

        AttendanceDailyDetailActivity d = loaded(Robolectric.buildActivity(AttendanceDailyDetailActivity.class, day).setup().get());
        // The detail screen fetches the sheet for midnight of the chosen date.
        assertEquals("2026-12-01 00:00:00", server.last(SHEET).param("time"));
        assertEquals("2026年12月01日", text(d.getWindow().getDecorView(), R.id.fragment_attendance_current_date));
        assertEquals("正常", text(rows(d).getChildAt(0), R.id.tv_status));
        assertEquals("08:51:20", text(rows(d).getChildAt(0), R.id.tv_daka_time));
        assertEquals(Arrays.asList("拜访客户王先生", "整理续期保单"), report(d, 0));
        // The past day's sign-out row shows the early-leave status given by the server.
        assertEquals("早退", text(rows(d).getChildAt(1), R.id.tv_status));
        assertEquals(Arrays.asList("王先生已签单", "续期保单已整理"), report(d, 1));
        LinearLayout summary = (LinearLayout) view(d, 1, R.id.linear_show_report);
        summary.getChildAt(1).findViewById(R.id.iv_summary).performClick(); // each summary line has its picture
        Intent zoom = waitForStart(d, "com.cyderia.app.infomationmanagement.office.activities.ZoomImageActivity");
        assertEquals("/upload/report/renewal.jpg", zoom.getStringExtra("imageUrl"));
    }
}
