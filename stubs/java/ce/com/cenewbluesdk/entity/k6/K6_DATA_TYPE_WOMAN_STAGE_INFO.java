// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

/** The menstrual-cycle settings. */
public class K6_DATA_TYPE_WOMAN_STAGE_INFO {
    private final int stage;
    private final long startTime;
    private final int periodDays;
    private final int cycleDays;
    private final int remind;
    private final byte[] remindTime;
    private final int daysBeforeMenstruation;
    private final int daysBeforeOvulation;
    private final int daysBeforeOvulationDay;
    private final int daysBeforeOvulationEnd;

    public K6_DATA_TYPE_WOMAN_STAGE_INFO(int stage, long startTime, int periodDays, int cycleDays, int remind,
                                         byte[] remindTime, int daysBeforeMenstruation, int daysBeforeOvulation,
                                         int daysBeforeOvulationDay, int daysBeforeOvulationEnd) {
        this.stage = stage;
        this.startTime = startTime;
        this.periodDays = periodDays;
        this.cycleDays = cycleDays;
        this.remind = remind;
        this.remindTime = remindTime;
        this.daysBeforeMenstruation = daysBeforeMenstruation;
        this.daysBeforeOvulation = daysBeforeOvulation;
        this.daysBeforeOvulationDay = daysBeforeOvulationDay;
        this.daysBeforeOvulationEnd = daysBeforeOvulationEnd;
    }
}
