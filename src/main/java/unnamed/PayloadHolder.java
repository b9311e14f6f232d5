package unnamed;

public final class PayloadHolder {
    public String value;
}
