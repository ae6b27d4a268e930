// Stand-in for the vendor watch SDK (CoolWear) class of the same name.
package ce.com.cenewbluesdk.entity.k6;

/** A workout recorded on the watch. */
public class K6_Mix_sport_Struct {
    private final int sport_type;
    private final int totalTime;
    private final int calories;
    private final int avgHr;
    private final int distance;

    /** totalTime in seconds, calories in kcal, distance in metres. */
    public K6_Mix_sport_Struct(int sport_type, int totalTime, int calories, int avgHr, int distance) {
        this.sport_type = sport_type;
        this.totalTime = totalTime;
        this.calories = calories;
        this.avgHr = avgHr;
        this.distance = distance;
    }

    public int getSport_type() {
        return sport_type;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getCalories() {
        return calories;
    }

    public int getAvgHr() {
        return avgHr;
    }

    public int getDistance() {
        return distance;
    }
}
