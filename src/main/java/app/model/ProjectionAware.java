package app.model;

import markers.TypeConstructorMarker;
import types.TypeConstructor;
import types.TypeProjection;

/**
 * Contract of objects with projection ability.
 */
public interface ProjectionAware
   extends TypeConstructor, TypeConstructorMarker
{
   /**
    * Get projection.
    * @return projection
    */
   public TypeProjection getProjection();
}
