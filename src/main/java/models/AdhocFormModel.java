package models;

/**
 * The JSON payload of a scanned QR code. The workshop screen names it; the workshop's scan
 * listener reads the payload's fields itself, so no field of it is read.
 */
public class AdhocFormModel {
}
