package obdelor.info.photopeshayri.font;

/**
 * An entry of assets font/license.json. Nothing reads its members.
 */
public class FontLicenseDto {
}
