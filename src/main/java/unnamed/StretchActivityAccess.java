package unnamed;

public class StretchActivityAccess {
}
