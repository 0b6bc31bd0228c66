/*
 * Holds course vector data in nested classes whose capitalised fields mirror the incoming data,
 * and turns it on demand into per-hole perimeters. getHolePerimeters walks vectorGPSObject, Holes
 * and each Hole, then that hole's Perimeter, Shapes and first Shape. It splits that shape's point
 * string into coordinates and adds one HolePerimeter per hole. The result is built on the first
 * call and cached in holePerimeters, so later calls return the same object even if the vector data
 * changes afterwards.
 */
package com.ellevo.api.vo;

import java.util.ArrayList;
import java.util.List;

public class CourseVectorDetails {

    public String iGolfCourseId;
    public vectorGPSObject vectorGPSObject;
    /**
     * Cache filled lazily by getHolePerimeters; it stays null until that first call.
     */
    public HolePerimeters holePerimeters;

    public String getiGolfCourseId() {
        return iGolfCourseId;
    }

    public void setiGolfCourseId(String iGolfCourseId) {
        this.iGolfCourseId = iGolfCourseId;
    }

    public vectorGPSObject getVectorGPSObject() {
        return vectorGPSObject;
    }

    public void setVectorGPSObject(vectorGPSObject vectorGPSObject) {
        this.vectorGPSObject = vectorGPSObject;
    }

    @Override
    public String toString() {
        // Only the vector data is printed; the id and the cached perimeters are left out.
        return "CourseVectorDetails{" +
                "vectorGPSObject=" + vectorGPSObject +
                '}';
    }

    public HolePerimeters getHolePerimeters() {
        // A non-null cache is returned as is, so a second call does no parsing.
        if(holePerimeters == null) {
            holePerimeters = new HolePerimeters();
            // When there are no holes, the empty HolePerimeters is still cached and returned.
            // getVectorGPSObject() itself must be non-null by this point, or this line throws.
            if(getVectorGPSObject().getHoles() == null) return holePerimeters;
            for (Hole h:getVectorGPSObject().getHoles().getHole()) {
                List<LatLngParcelable> latLngs = new ArrayList<>();
                // A hole without a perimeter still gets an entry, with an empty point list, so
                // every listed hole is represented.
                if(h.getPerimeter() != null) {
                    // Once Perimeter is present, its Shapes and shape list are read without
                    // checks. Only the first shape is used, and any later shapes are ignored.
                    List<Shape> shapeList = h.getPerimeter().getShapes().getShape();
                    if (shapeList.size() > 0) {
                        // Points is a comma-separated list of pairs, and each pair must be two
                        // numbers separated by a single space: "10.5 50.2,10.6 50.3" gives two
                        // pairs.
                        String[] points = shapeList.get(0).getPoints().split(",");
                        for (String point : points) {
                            //for whatever reason, the ordering of point is reversed - so we correct that here
                            String[] latLng = point.split(" ");
                            // The pair "10.5 50.2" becomes LatLngParcelable(50.2, 10.5), and
                            // trim() strips stray whitespace around each number.
                            latLngs.add(new LatLngParcelable(Double.valueOf(latLng[1].trim()), Double.valueOf(latLng[0].trim())));
                        }
                    }
                }
                // Each entry is keyed by the hole's own HoleNumber, not by its position in the
                // list.
                holePerimeters.addHolePerimeter(new HolePerimeter(h.getHoleNumber(), latLngs));
            }
        }

        return holePerimeters;
    }

    /**
     * Root of the vector data; getHolePerimeters reads only its Holes.
     */
    public static class vectorGPSObject {
        public Holes Holes;

        public Holes getHoles() {
            return Holes;
        }

        public void setHoles(Holes holes) {
            Holes = holes;
        }

        @Override
        public String toString() {
            return "vectorGPSObject{" +
                    "Holes=" + Holes +
                    '}';
        }
    }

    public static class Holes {
        public List<Hole> Hole;

        public List<Hole> getHole() {
            return Hole;
        }

        public void setHole(List<Hole> hole) {
            Hole = hole;
        }

        @Override
        public String toString() {
            return "Holes{" +
                    "Hole=" + Hole +
                    '}';
        }
    }

    public static class Hole {
        /**
         * HoleNumber is a primitive, so a hole that arrives without one reads as 0.
         */
        public int HoleNumber;
        public Perimeter Perimeter;

        public int getHoleNumber() {
            return HoleNumber;
        }

        public void setHoleNumber(int holeNumber) {
            HoleNumber = holeNumber;
        }

        public Perimeter getPerimeter() { return Perimeter; }

        public void setPerimeter(Perimeter perimeter) { Perimeter = perimeter; }

        @Override
        public String toString() {
            return "Hole{" +
                    "HoleNumber=" + HoleNumber +
                    ", Perimeter=" + Perimeter +
                    '}';
        }
    }

    public static class Perimeter {
        public Shapes Shapes;

        public Shapes getShapes() {
            return Shapes;
        }

        public void setShapes(Shapes shapes) {
            Shapes = shapes;
        }

        @Override
        public String toString() {
            return "Perimeter{" +
                    "Shapes=" + Shapes +
                    '}';
        }
    }

    public static class Shapes {
        public List<Shape> Shape;

        public List<Shape> getShape() {
            return Shape;
        }

        public void setShape(List<Shape> shape) {
            Shape = shape;
        }

        @Override
        public String toString() {
            return "Shapes{" +
                    "Shape=" + Shape +
                    '}';
        }
    }

    public static class Shape {
        public String Points;

        public String getPoints() {
            return Points;
        }

        public void setPoints(String points) {
            Points = points;
        }

        @Override
        public String toString() {
            return "Shape{" +
                    "Points='" + Points + '\'' +
                    '}';
        }
    }

}
