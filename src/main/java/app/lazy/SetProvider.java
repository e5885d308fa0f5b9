/*
 * Contract for any type that exposes a Set through getSet.
 */
package app.lazy;

import java.util.Set;

public interface SetProvider
{
   Set getSet();
}
