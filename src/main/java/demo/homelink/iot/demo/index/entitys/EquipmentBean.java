package demo.homelink.iot.demo.index.entitys;

/**
 * A device of a room as the index pages list it.
 */
public class EquipmentBean {
}
