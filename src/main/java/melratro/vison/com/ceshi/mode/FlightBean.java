/*
 * Plain holder for one stored flight, filled by the caller before FlightDao.save or from one query
 * row in FlightDao.getAll. It has no logic beyond toString, which prints every field on one line.
 */
package melratro.vison.com.ceshi.mode;

/**
 * One flight: its start (epoch milliseconds) and its peak distance (m), speed (m/s) and altitude (m).
 */
public class FlightBean {
    /**
     * Row id in flight.db; it stays 0 until FlightDao.save writes back the id that insert
     * returned.
     */
    private long id;
    private long date;
    private float distance;
    private float speed;
    private float altitude;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    @Override
    public String toString() {
        return "FlightBean{id=" + id + ", date=" + date + ", distance=" + distance
                + ", speed=" + speed + ", altitude=" + altitude + "}";
    }
}
