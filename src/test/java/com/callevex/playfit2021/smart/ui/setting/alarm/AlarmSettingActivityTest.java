/*
 * Exercises the alarm list and its create and edit screen with a connected watch. Commands the
 * watch received are read through gloryFit() or daFit(), and the stored list through AlarmManager.
 * Each alarm carries a slot number set with setWhichAlarmClock. The tests check that a create
 * takes a free slot, an edit keeps its slot, switching off or deleting sends the alarm with its on
 * flag false, and a fourth alarm is refused. createAt reads the next started activity, so it needs
 * a list that still has room.
 */
package com.callevex.playfit2021.smart.ui.setting.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.ui.setting.Screens;
import com.callevex.playfit2021.smart.util.alarm.Alarm;
import com.callevex.playfit2021.smart.util.alarm.AlarmManager;
import com.yc.pedometer.sdk.StandInWatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The watch's alarms: list, create, edit, switch, delete (GloryFit slots 1 to 3). */
public class AlarmSettingActivityTest extends Screens {
    /** Stores alarms at 7:05 on Mondays (mask 0x02) in slots 1, 2, ... as a create would. */
    private static void storeAlarms(int count) {
        List<Alarm> alarms = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Alarm alarm = new Alarm();
            // Ids are 10 + i, so the first alarm has id 11 and slot 1; id and slot never coincide.
            alarm.setAlarmId(10 + i);
            alarm.setAlarmHour(7);
            alarm.setAlarmMinute(5);
            // weekRepeat and the 0x02 mask are set together, so both forms name the same single
            // day.
            alarm.setWeekRepeat(new boolean[]{true, false, false, false, false, false, false});
            alarm.setSelectedDay(0x02);
            alarm.setOn_off(true);
            alarm.setAlarmStatus(0x55);
            alarm.setWhichAlarmClock(i);
            alarms.add(alarm);
        }
        // Each test calls this before the activity is created, so the list starts with these
        // alarms.
        AlarmManager.saveAlarmListIntoLocal(alarms, prefs());
    }

    private static List<Alarm> stored() {
        return AlarmManager.getAlarm(prefs());
    }

    private static RecyclerView.ViewHolder row(AlarmSettingActivity list) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // rely on at least one alarm being listed.
        return rows(list, R.id.rec_view_alarm_list).findViewHolderForAdapterPosition(0);
    }

    /** Opens the create screen from the list's add button and sets the time. */
    private static CreateAlarmActivity createAt(AlarmSettingActivity list, int hour, int minute) {
        click(list, R.id.add_alarm_button);
        // getNextStartedActivity consumes the intent recorded by the add click. It is null when
        // the add was refused, as in atMostThreeAlarms.
        Intent create = shadowOf(list).getNextStartedActivity();
        CreateAlarmActivity screen = Robolectric.buildActivity(CreateAlarmActivity.class, create).setup().get();
        click(screen, R.id.ll_time);
        // The time dialog is opened by the ll_time click above, so pickTime must come after it.
        pickTime(hour, minute);
        return screen;
    }

    @Test
    public void createdAlarmReachesTheWatchAndTheList() {
        connect(0, "PLAYFIT SLIM");
        // The controller is kept so the list can later go through pause, stop, restart and resume.
        ActivityController<AlarmSettingActivity> controller = Robolectric.buildActivity(AlarmSettingActivity.class).setup();
        AlarmSettingActivity list = controller.get();
        CreateAlarmActivity screen = createAt(list, 7, 30);
        // With no day clicked, a new alarm goes out with mask 127, all seven bits, as in the later
        // 9:00 create. Clicking Saturday and Sunday clears two bits, leaving 62 (bits 1 to 5),
        // which the row shows as Mon to Fri.
        click(screen, R.id.tvSat);
        click(screen, R.id.tvSun);
        click(screen, R.id.btnSave);
        idle();
        // The first argument is slot 1, the first free slot on an empty list, followed by mask,
        // hour, minute and the on flag.
        assertEquals(Collections.singletonList("sendToSetAlarmCommand(1, 62, 7, 30, true, 5)"), gloryFit());
        assertEquals("Alarm saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // Row 0 is read only after this cycle, so the list must pick up the saved alarm on its way
        // back to resumed.
        controller.pause().stop().restart().resume();
        // 7:30 is shown in 12-hour form with a trailing space; the weekday text starts with a
        // space and ends with a comma.
        assertEquals("7:30 AM ", text(row(list).itemView, R.id.tv_time));
        assertEquals(" Mon, Tue, Wed, Thur, Fri,", text(row(list).itemView, R.id.tv_weekdays));
    }

    @Test
    public void noAlarmIsSavedWhileTheWatchIsAway() {
        connect(0, "PLAYFIT SLIM");
        // With the link off, save must neither store nor finish. The first save, before any time
        // is picked, is refused with a toast instead.
        StandInWatch.link.off();
        CreateAlarmActivity screen = Robolectric.setupActivity(CreateAlarmActivity.class);
        click(screen, R.id.btnSave);
        assertEquals("Select time first", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.ll_time);
        pickTime(6, 0);
        click(screen, R.id.btnSave);
        assertTrue(stored().isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void atMostThreeAlarms() {
        // Three stored alarms fill the limit, so add starts nothing and only shows a toast.
        storeAlarms(3);
        AlarmSettingActivity list = Robolectric.setupActivity(AlarmSettingActivity.class);
        click(list, R.id.add_alarm_button);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("Maximum 3 alarm can be set, delete alarm to add more", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editedAlarmKeepsItsSlot() {
        connect(0, "PLAYFIT SLIM");
        storeAlarms(1);
        AlarmSettingActivity list = Robolectric.setupActivity(AlarmSettingActivity.class);
        // The edit link on row 0 hands that alarm to the create screen through the started intent.
        row(list).itemView.findViewById(R.id.tv_edit_alarm).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        CreateAlarmActivity screen = Robolectric.buildActivity(CreateAlarmActivity.class, edit).setup().get();
        click(screen, R.id.ll_time);
        pickTime(18, 45);
        click(screen, R.id.btnSave);
        // Slot 1 and mask 2 come from the stored alarm, and only hour and minute change. The list
        // still holds one alarm, so the edit replaced it rather than adding a second.
        assertEquals(Collections.singletonList("sendToSetAlarmCommand(1, 2, 18, 45, true, 5)"), gloryFit());
        assertEquals(1, stored().size());
        assertEquals(18, stored().get(0).getAlarmHour());
    }

    @Test
    public void rowSwitchTurnsTheAlarmOffOnTheWatchAndInTheList() {
        connect(0, "PLAYFIT SLIM");
        storeAlarms(2);
        AlarmSettingActivity list = Robolectric.setupActivity(AlarmSettingActivity.class);
        // Only the first row's switch is clicked. Slot 1 is resent with its stored time and the on
        // flag false, while the second alarm stays on.
        row(list).itemView.findViewById(R.id.scInactiveStatus).performClick();
        assertEquals(Collections.singletonList("sendToSetAlarmCommand(1, 2, 7, 5, false, 5)"), gloryFit());
        assertFalse(stored().get(0).getOn_off());
        assertTrue(stored().get(1).getOn_off());
    }

    @Test
    public void swipedAlarmIsDeletedAfterConfirmation() {
        connect(0, "PLAYFIT SLIM");
        storeAlarms(2);
        AlarmSettingActivity list = Robolectric.setupActivity(AlarmSettingActivity.class);
        // onSwiped is called directly instead of performing a gesture. Swiping row 0 LEFT asks for
        // confirmation, which tvYes in the dialog gives.
        list.onSwiped(row(list), ItemTouchHelper.LEFT, 0);
        clickInDialog(R.id.tvYes);
        // The delete is sent like a switch-off: slot 1 with the on flag false. The alarm is then
        // removed, leaving only the slot 2 alarm.
        assertEquals(Collections.singletonList("sendToSetAlarmCommand(1, 2, 7, 5, false, 5)"), gloryFit());
        assertEquals(1, stored().size());
        assertEquals(2, stored().get(0).getWhichAlarmClock());
        assertEquals("Alarm alert setting saved", ShadowToast.getTextOfLatestToast());

        // Commands are cleared so the next assertion sees only the create.
        StandInWatch.link.clearCommands();
        click(createAt(list, 9, 0), R.id.btnSave);
        // The delete freed slot 1, so the new alarm takes it even though slot 2 is still in use.
        // With no day clicked the mask is 127.
        assertEquals(Collections.singletonList("sendToSetAlarmCommand(1, 127, 9, 0, true, 5)"), gloryFit());
        // The new alarm is appended after the slot 2 alarm, at index 1.
        assertEquals(1, stored().get(1).getWhichAlarmClock());
    }

    @Test
    public void daFitAlarmTakesTheFirstFreeSlotFromZero() {
        // After connect(1, ...) slots are numbered from 0. The stored alarms hold slots 1 and 2,
        // so 0 is free and the new alarm, third in the list, gets it.
        connect(1, "PLAYFIT SW80");
        storeAlarms(2);
        click(createAt(Robolectric.setupActivity(AlarmSettingActivity.class), 9, 0), R.id.btnSave);
        assertTrue(daFit().get(0).startsWith("sendAlarmClock(CRPAlarmClockInfo{id=0, hour=9, minute=0"));
        assertEquals(0, stored().get(2).getWhichAlarmClock());
    }
}
