/*
 * Bundles one guide's catalogue chain (vehicle, variant, build year, optional, language, installed
 * guide and pending download) and derives actions from it. Two download triggers start
 * DownloadService, and both use the label built by getSeparatedIdentifiers. shouldBeUpdated
 * compares the installed guide's version with the one available on optionalWithGuide.
 * getCampaignIcon picks the most specific icon that is set.
 */
package com.ixtatia.guide.data.model.local.view;

import android.content.Context;

import com.ixtatia.guide.Const;
import com.ixtatia.guide.data.download.DownloadService;
import com.ixtatia.guide.data.model.local.DownloadRequest;
import com.ixtatia.guide.data.model.local.Language;
import com.ixtatia.guide.data.model.local.MyGuide;
import com.ixtatia.guide.data.model.local.Optional;
import com.ixtatia.guide.data.model.local.VariantBuildYear;
import com.ixtatia.guide.data.model.local.Vehicle;
import com.ixtatia.guide.data.model.local.VehicleVariant;
import com.ixtatia.guide.util.TextUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuideView {

    public final Vehicle vehicle;
    public final VehicleVariant vehicleVariant;
    public final VariantBuildYear buildYear;
    public final Optional optional;
    /**
     * Kept apart from optional: guide downloads and the update check read codes and versions from
     * this one, while PDF handling reads from optional.
     */
    public final Optional optionalWithGuide;
    public final Language guideLanguage;
    /**
     * Null means no guide is installed, and shouldBeUpdated then answers true before anything else
     * is checked.
     */
    public final MyGuide myGuide;
    public final DownloadRequest downloadRequest;
    public GuideView(Vehicle vehicle, VehicleVariant vehicleVariant, VariantBuildYear buildYear, Optional optional, Optional optionalWithGuide,
                     Language language, MyGuide myGuide, DownloadRequest downloadRequest) {
        this.vehicle = vehicle;
        this.vehicleVariant = vehicleVariant;
        this.buildYear = buildYear;
        this.optional = optional;
        this.optionalWithGuide = optionalWithGuide;
        this.guideLanguage = language;
        this.myGuide = myGuide;
        this.downloadRequest = downloadRequest;
    }

    /**
     * The download label is the identifier chain joined with " / ", for example "A / B / German"
     * when only the variant, optional and language names are set.
     */
    public void triggerDownload(Context context, boolean alsoOnMobile) {
        context.startService(
            DownloadService.createIntentForDownload(
                context,
                optionalWithGuide.languageCode,
                optionalWithGuide.guideCode,
                alsoOnMobile,
                vehicle.title,
                getSeparatedIdentifiers(" / ")
            )
        );
    }

    /**
     * Uses the optional's guide code when it has one, otherwise its pdfUrl, and passes that value
     * both as the guide code and as the trailing argument.
     */
    public void triggerPDFDownload(Context context, boolean alsoOnMobile) {
        context.startService(
            DownloadService.createIntentForDownload(
                context,
                optional.languageCode,
                optional.guideCode != null ? optional.guideCode : optional.pdfUrl,
                alsoOnMobile,
                vehicle.title,
                getSeparatedIdentifiers(" / "),
                optional.guideCode != null ? optional.guideCode : optional.pdfUrl
            )
        );
    }

    /**
     * The checks run in this order: no installed guide gives true, an optional with a PDF gives
     * false, and no optionalWithGuide gives false. Otherwise both ISO 8601 timestamps are parsed
     * and compared.
     */
    public boolean shouldBeUpdated() {
        if (myGuide==null) {
            return true;
        }
        if (optional.hasPdf()) {
            return false;
        }
        try {
            if (optionalWithGuide ==null) {
                return false;
            }
            Date installedDate   = Const.TIMESTAMP_FORMAT_ISO_8601.parse(myGuide.currentVersion);
            Date newAvailableDate = Const.TIMESTAMP_FORMAT_ISO_8601.parse(optionalWithGuide.guideAvailableVersion);

            // The comparison is strict, so equal timestamps report no update.
            return installedDate.getTime() < newAvailableDate.getTime();
        }
        catch (ParseException | NullPointerException e) {
            // Versions that cannot be compared are treated as outdated
            return true;
        }
    }

    @SuppressWarnings("unused")
    public String getCampaignIcon() {
        if (optional!=null && optional.icon!=null) {
            return optional.icon;
        }
        if (buildYear!=null && buildYear.icon!=null) {
            return buildYear.icon;
        }
        if (vehicleVariant !=null && vehicleVariant.icon!=null) {
            return vehicleVariant.icon;
        }
        return null;
    }

    /**
     * Collects variant title, build year title, optional title and language name in that order,
     * skipping any that are null or whose owner is null, then joins them with the separator
     * through TextUtil.join.
     */
    public String getSeparatedIdentifiers(String separator) {
        List<String> identifiers = new ArrayList<>();
        if (vehicleVariant !=null && vehicleVariant.title!=null) {
            identifiers.add(vehicleVariant.title);
        }
        if (buildYear!=null && buildYear.title!=null) {
            identifiers.add(buildYear.title);
        }
        if (optional!=null && optional.title!=null) {
            identifiers.add(optional.title);
        }
        if (guideLanguage!=null && guideLanguage.name!=null) {
            identifiers.add(guideLanguage.name);
        }
        return TextUtil.join(separator, identifiers);
    }
}
