package melratro.vison.com.ceshi.mode;

/**
 * The link protocols the aircraft can speak.
 */
public enum ProtocolEnum {
    LanGuang, Vison
}
