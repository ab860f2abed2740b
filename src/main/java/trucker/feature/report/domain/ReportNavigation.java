package trucker.feature.report.domain;

/**
 * Where the use cases of this feature lead; Navigation implements it.
 */
public interface ReportNavigation {

    void goBack();
}
