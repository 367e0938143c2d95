package models;

/**
 * The JSON payload of a scanned QR code, as the barcode fragment hands it to its caller. The
 * workshop screen decides by the code's type and text alone, so no field of it is read yet.
 */
public class AdhocFormModel {
}
