package app.sober.milestones;

/**
 * The milestones of app.screens.milestones.MilestoneList in days, ascending, with a month taken as
 * 30 days and a year as 365.
 */
public class MilestoneDays {
    public static int[] days = {1, 3, 7, 14, 30, 60, 90, 180, 270, 365, 547, 730, 1095, 1825, 3650};
}
