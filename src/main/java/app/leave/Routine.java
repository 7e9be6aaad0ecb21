/*
 * A timetable split into days, each with its list of entries. pdate starts as a fixed timestamp
 * string.
 */
package app.leave;

import java.util.ArrayList;

public class Routine {

    public String pdate = "2019-09-07 18:30:21";
    public ArrayList<RoutineDay> data;

    public ArrayList<RoutineDay> getData() {
        return data;
    }

    /**
     * A non-static inner class, so each RoutineDay needs an enclosing Routine instance.
     */
    public class RoutineDay {
        public String day;
        public ArrayList<TimetableEntry> routine;

        public String getDay() {
            return day;
        }

        public ArrayList<TimetableEntry> getRoutine() {
            return routine;
        }

    }

}
