package trucker.common.profile.model;

/**
 * The driver types under the names the job board uses for them.
 */
public interface BusinessEntity {
    BusinessEntity Company = DriverTypes.COMPANY_DRIVER;
    BusinessEntity LeaseOperator = DriverTypes.LEASE_OPERATOR;
    BusinessEntity OwnerOperator = DriverTypes.OWNER_OPERATOR;
    BusinessEntity OwnerOperator204 = DriverTypes.INDEPENDENT_OPERATOR;
    BusinessEntity FleetManager = DriverTypes.FLEET_MANAGER;
    BusinessEntity Other = DriverTypes.OTHER;
}
